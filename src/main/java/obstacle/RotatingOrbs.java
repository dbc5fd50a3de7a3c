/*
 * Two orbs circling a centre point on opposite sides, used as an obstacle. draw works out both orb
 * positions from the current angle, stores them and advances the angle by 5; checkHit tests
 * against those stored positions, so it reflects the latest draw. init sets the orb size and
 * radius from the sprite sheet and play height, and must run before draw.
 */
package obstacle;

import com.garlevel.jetpack.GameManager;
import com.garlevel.jetpack.Level;
import com.garlevel.jetpack.GameConfig;
import com.garlevel.util.MathUtil;

import collision.CollisionUtil;

import entity.Entity;

import gfx.Sprite;

import javax.microedition.lcdui.Graphics;

import app.stage.StageManager;

public final class RotatingOrbs extends Entity
{

	private Sprite	orbSprite;
	private int		radius;
	private int		half;
	private int		angle	= 90;
	private int		orbX1;
	private int		orbY1;
	private int		orbX2;
	private int		orbY2;

	public RotatingOrbs()
	{
		orbSprite = new Sprite(GameManager.spriteSheet, 14);
	}

	public void init()
	{
		half = GameManager.spriteSheet.getFrameHeight(28) >> 1;
		// The radius leaves room for a full orb above and below; a play height of 240 with
		// 16-pixel orbs gives half 8 and radius 104.
		radius = (GameConfig.playHeight >> 1) - (half << 1);
	}

	public void draw(Graphics g, int x, int y)
	{

		// trigonometry values are fixed point with 14 fractional bits
		orbX1 = (x + radius) + ((radius * MathUtil.cos(angle)) >> 14);
		// The centre is x plus radius across and the screen's vertical middle down, whatever y is.
		orbY1 = (GameConfig.screenHeight >> 1) + ((radius * MathUtil.sin(angle)) >> 14);
		drawOrb(orbX1, orbY1, g);

		// Adding 180 to the angle puts the second orb opposite the first.
		orbX2 = (x + radius) + ((radius * MathUtil.cos(angle + 180)) >> 14);
		orbY2 = (GameConfig.screenHeight >> 1) + ((radius * MathUtil.sin(angle + 180)) >> 14);
		drawOrb(orbX2, orbY2, g);

		angle += 5;
	}

	private void drawOrb(int x, int y, Graphics g)
	{
		orbSprite.paint(g, x - half, y - half, 0, true);
	}

	public int getWidth()
	{
		return getHeight();
	}

	public int getHeight()
	{
		// The reported size is three radii, used as both width and height.
		return (radius << 1) + radius;
	}

	public entity.Sprite checkHit(int x, int y, int w, int h, entity.Sprite body)
	{
		if (CollisionUtil.intersects(orbX1, orbY1, half << 1, half << 1, x, y, w, h) || CollisionUtil.intersects(orbX2, orbY2, half << 1, half << 1, x, y, w, h))
		{
			// Any contact removes the body; state 20 is skipped only when power-up 2 is active and
			// the player's form is 2.
			StageManager.getInstance().queueRemoval(body);
			body.setRemoved(true);
			if ((GameManager.getInstance().scene.player.getForm() != 2 && Level.getPowerUp() == 2) || Level.getPowerUp() != 2)
			{
				GameManager.getInstance().setState(20);
			}
			Level.onHit();
			return body;
		}
		return null;
	}

}
