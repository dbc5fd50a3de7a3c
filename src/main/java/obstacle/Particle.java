/*
 * A rectangle-based effect that moves by one shared speed. update draws sheet frame 1 at the
 * second corner, steps the rectangle, and removes itself from the given vector once that corner's
 * x drops below 1; draw paints an image at one of the two corners depending on their vertical
 * order.
 */
package obstacle;

import com.garlevel.jetpack.GameManager;
import com.garlevel.jetpack.GameConfig;
import com.garlevel.util.GameImage;
import com.garlevel.util.Rect;

import gfx.Sprite;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Particle
{

	private Rect	bounds	= new Rect();
	/**
	 * Shared by every particle and set once when the class loads, to a fifth of the play height.
	 */
	private static int			speed		= GameConfig.playHeight / 5;
	private Sprite				sprite;

	public Particle(int x, int y)
	{
		bounds.set(x, y, 1, 1);
	}

	public Particle(int x, int y, int w, int h)
	{
		bounds.set(x, y, w, h);
	}

	public void initSprite()
	{
		sprite = new Sprite(GameManager.spriteSheet, 13);
	}

	public void update(Graphics g, Vector v)
	{
		GameManager.spriteSheet.drawFrame(g, 1, bounds.x2, bounds.y2, 0);
		bounds.step(speed);
		if (bounds.x2 < 1)
			v.removeElement(this);

	}

	public void draw(Graphics g, GameImage img)
	{
		// This branch paints the sprite, so initSprite must have been called first.
		if (bounds.y1 < bounds.y2)
		{
			g.drawImage(img.getImage(), bounds.x1, bounds.y1, 0);
			sprite.paint(g, bounds.x1 + (img.getImage().getWidth() >> 2), bounds.y1 + (img.getImage().getHeight() >> 2), 0, true);
		}
		else
		{
			bounds.step(speed >> 1);
			g.drawImage(img.getImage(), bounds.x2, bounds.y2, 0);
		}
	}

}
