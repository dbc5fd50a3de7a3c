/*
 * Reads an image id from the level header and draws the game sheet's animation of that id, sized
 * by its current frame, which checkHit tests against the player's box.
 */
package entity;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

import app.ui.GraphicsUtil;
import collision.CollisionUtil;
import com.garlevel.jetpack.GameManager;

/**
 * An item drawn by one animation of the game's sheet (its image id); the player's box hits it
 * once.
 */
public class AnimatedEntity extends Entity
{
	private int imageId;
	private gfx.Sprite sprite;

	public final void setType(int type)
	{
		this.type = type;
	}

	public final int getImageId()
	{
		return imageId;
	}

	/**
	 * u1 image id.
	 */
	public final void load(InputStream in) throws IOException
	{
		imageId = GraphicsUtil.readUnsigned(in, 1);
	}

	public final void reset()
	{
		getSprite().reset();
	}

	public void init()
	{
	}

	public void draw(Graphics g, int x, int y)
	{
		getSprite().paint(g, x, y, 0, true);
	}

	public int getWidth()
	{
		return GameManager.spriteSheet.getFrameWidth(getSprite().getFrame());
	}

	public int getHeight()
	{
		return GameManager.spriteSheet.getFrameHeight(getSprite().getFrame());
	}

	public Sprite checkHit(int x, int y, int w, int h, Sprite s)
	{
		// A sprite already marked hit is never returned again; the box stands at the sprite's
		// level place plus its screen offset.
		if (!s.isHit() && CollisionUtil.intersects(s.getX() + s.getScreenX(), s.getY() + s.getScreenY(), getWidth(), getHeight(), x, y, w, h))
		{
			return s;
		}
		return null;
	}

	/**
	 * Made on first use, so load must have read the image id before the first draw, reset or size.
	 */
	private gfx.Sprite getSprite()
	{
		if (sprite == null)
		{
			sprite = new gfx.Sprite(GameManager.spriteSheet, imageId);
		}
		return sprite;
	}
}
