/*
 * An obstacle that switches from an idle sprite to a one-shot firing animation when something
 * touches it, then deactivates itself once that animation ends. checkHit sets the fired flag and
 * spawns the explosion effect and a Particle, draw reads the flag and ends the cycle, and init
 * rewinds both sprites for reuse.
 */
package obstacle;

import collision.CollisionUtil;

import com.garlevel.jetpack.Effects;
import com.garlevel.jetpack.GameManager;
import com.garlevel.jetpack.Level;

import entity.Entity;

import gfx.Sprite;

import javax.microedition.lcdui.Graphics;

public final class Cannon extends Entity
{

	private Sprite	idleSprite;
	private Sprite	activeSprite;
	private boolean	fired	= false;

	public Cannon()
	{
		activeSprite = new Sprite(GameManager.spriteSheet, 13);
		idleSprite = new Sprite(GameManager.spriteSheet, 12);
	}

	public void draw(Graphics g, int x, int y)
	{
		if (fired)
			activeSprite.paint(g, x, y, 0, false);
		else
			idleSprite.paint(g, x, y, 0, true);
		// When the firing animation reports finished it is rewound and the entity deactivated.
		if (activeSprite.isFinished())
		{
			activeSprite.reset();
			setActive(false);
		}
	}

	public void init()
	{
		fired = false;
		idleSprite.reset();
		activeSprite.reset();
	}

	public int getWidth()
	{
		return GameManager.spriteSheet.getFrameWidth(idleSprite.getFrame());
	}

	public int getHeight()
	{
		return GameManager.spriteSheet.getFrameHeight(idleSprite.getFrame());
	}

	public entity.Sprite checkHit(int x, int y, int w, int h, entity.Sprite body)
	{
		if (CollisionUtil.intersects(body.getX() + body.getScreenX(), body.getY() + body.getScreenY(), getHeight(), getWidth(), x, y, w, h))
		{
			// Effects fire only for a body not already marked hit, but any overlap still returns
			// the body; the particle starts at the centre of the other rectangle.
			if (!body.isHit())
			{
				Effects.explode();
				Level.getParticles().addElement(new Particle(x + (w >> 1), y + (h >> 1)));
				fired = true;
			}
			return body;
		}
		return null;
	}

}
