package entity;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

import app.stage.StageManager;
import app.ui.GraphicsUtil;

/**
 * An item placed in the level: its entity at x, y in level pixels. The screen offset is added to
 * x, y when it is hit-tested and drawn: StageManager sets it to 0 (or, for a group's child, to the
 * group's place) before the hit test and to minus the scroll position before drawing.
 */
public final class Sprite
{
	private int x;
	private int y;
	/**
	 * The x of the group that holds it (0 alone), added to x when StageManager decides whether the
	 * sprite is in view or behind.
	 */
	int offset;
	private int screenX;
	private int screenY;
	private Entity entity;
	private boolean active;
	private boolean removed;
	/**
	 * Set once the scene has handled a hit on it: it is not handled again.
	 */
	private boolean hit;
	/**
	 * The group's sprite for a group's child: a held sprite stays until its group goes.
	 */
	Sprite holder;

	/**
	 * u1 item type, u2 x, u2 y; a group's sprite then has u1 children and the children (placed
	 * from the group's corner).
	 */
	public final void load(InputStream in) throws IOException
	{
		entity = StageManager.getInstance().findItemType(GraphicsUtil.readUnsigned(in, 1));
		x = GraphicsUtil.readUnsigned(in, 2);
		y = GraphicsUtil.readUnsigned(in, 2);
		if (entity instanceof EntityGroup)
		{
			EntityGroup group = new EntityGroup(entity.getType());
			group.owner = this;
			for (int n = GraphicsUtil.readUnsigned(in, 1); n > 0; n--)
			{
				Sprite child = new Sprite();
				child.load(in);
				group.getChildren().addElement(child);
			}
			entity = group;
		}
	}

	/**
	 * The entity draws in level pixels through an origin moved by the screen offset.
	 */
	public final void paint(Graphics g)
	{
		g.translate(screenX, screenY);
		entity.draw(g, x, y);
		g.translate(-screenX, -screenY);
	}

	public final int getX()
	{
		return x;
	}

	public final void setX(int x)
	{
		this.x = x;
	}

	public final int getY()
	{
		return y;
	}

	public final void setY(int y)
	{
		this.y = y;
	}

	public final int getOffset()
	{
		return offset;
	}

	public final int getScreenX()
	{
		return screenX;
	}

	public final void setScreenX(int screenX)
	{
		this.screenX = screenX;
	}

	public final int getScreenY()
	{
		return screenY;
	}

	public final void setScreenY(int screenY)
	{
		this.screenY = screenY;
	}

	public final Entity getEntity()
	{
		return entity;
	}

	public final void setEntity(Entity entity)
	{
		this.entity = entity;
	}

	public final boolean isActive()
	{
		return active;
	}

	public final void setActive(boolean active)
	{
		this.active = active;
	}

	public final void setRemoved(boolean removed)
	{
		this.removed = removed;
	}

	public final boolean isHit()
	{
		return hit;
	}

	public final void setHit(boolean hit)
	{
		this.hit = hit;
	}

	public final Sprite getHolder()
	{
		return holder;
	}
}
