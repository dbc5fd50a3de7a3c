package entity;

import javax.microedition.lcdui.Graphics;

/**
 * Stands for an item type that ItemFactory does not make: when its sprite comes into view it is
 * replaced by ItemFactory.getEntity(its image id), so each such sprite gets an entity of its own.
 * It has no size or look of its own.
 */
public final class PlainEntity extends AnimatedEntity
{
	public final void draw(Graphics g, int x, int y)
	{
	}

	public final int getWidth()
	{
		return 0;
	}

	public final int getHeight()
	{
		return 0;
	}
}
