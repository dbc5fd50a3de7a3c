package entity;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Items placed together, such as a row of stars: its children are sprites placed from the group's
 * corner, held by the group's sprite until the whole group has scrolled past.
 */
public final class EntityGroup extends Entity
{
	private Vector children = new Vector();
	Sprite owner;
	private int width;
	private int height;

	public EntityGroup(int type)
	{
		this.type = type;
	}

	public final Vector getChildren()
	{
		return children;
	}

	/**
	 * The group stands where its sprite stands.
	 */
	public final int getOffsetX()
	{
		return owner.getX();
	}

	/**
	 * The children are held where the group stands.
	 */
	public final void prepare()
	{
		for (int i = 0; i < children.size(); i++)
		{
			Sprite c = (Sprite) children.elementAt(i);
			c.holder = owner;
			c.offset = owner.getX();
		}
	}

	/**
	 * Measures the group around its children.
	 */
	public final void arrange()
	{
		width = 0;
		height = 0;
		for (int i = 0; i < children.size(); i++)
		{
			Sprite c = (Sprite) children.elementAt(i);
			width = Math.max(width, c.getX() + c.getEntity().getWidth());
			height = Math.max(height, c.getY() + c.getEntity().getHeight());
		}
	}

	/**
	 * Lets the children go live: shown, readied and not yet hit.
	 */
	public final void release()
	{
		for (int i = 0; i < children.size(); i++)
		{
			Sprite c = (Sprite) children.elementAt(i);
			c.setActive(true);
			c.setHit(false);
			c.getEntity().init();
		}
	}

	public final void init()
	{
	}

	public final void draw(Graphics g, int x, int y)
	{
		for (int i = 0; i < children.size(); i++)
		{
			Sprite c = (Sprite) children.elementAt(i);
			if (c.isActive() && c.getEntity().isVisible())
			{
				c.setScreenX(x);
				c.setScreenY(y);
				c.paint(g);
			}
		}
	}

	public final int getWidth()
	{
		return width;
	}

	public final int getHeight()
	{
		return height;
	}

	/**
	 * StageManager hit-tests the children one by one.
	 */
	public final Sprite checkHit(int x, int y, int w, int h, Sprite s)
	{
		return null;
	}
}
