package entity;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/**
 * What an item of the level is: how it looks and how the player's box hits it. Sprites place it.
 */
public abstract class Entity
{
	/**
	 * Only interactive entities are hit-tested.
	 */
	public boolean interactive = true;
	/**
	 * The item type of the level header that this entity stands for.
	 */
	protected int type;
	private boolean active = true;

	public int getType()
	{
		return type;
	}

	public boolean isVisible()
	{
		return active;
	}

	/**
	 * An inactive entity is neither drawn nor hit.
	 */
	public void setActive(boolean active)
	{
		this.active = active;
	}

	/**
	 * Reads the item type's data that follows its type in the level header; most have none.
	 */
	public void load(InputStream in) throws IOException
	{
	}

	/**
	 * Readies the entity when its sprite comes into view.
	 */
	public abstract void init();

	public abstract void draw(Graphics g, int x, int y);

	public abstract int getWidth();

	public abstract int getHeight();

	/**
	 * Hit-tests the player's box (level pixels) against the entity placed by s: the sprite hit, or
	 * null.
	 */
	public abstract Sprite checkHit(int x, int y, int w, int h, Sprite s);
}
