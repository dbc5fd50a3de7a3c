package app.ui;

import com.garlevel.util.Serializer;
import com.garlevel.util.Util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A container: orientation 0 leaves its children where the layout data put them, 1 lines them up
 * in a row, 2 in a column; alignment 0 puts them at the start, 2 in the centre, 1 at the end. Keys
 * and taps move the focus among the visible, enabled children; fire, the left soft key or a tap
 * picks the focused one (groups pass these on to their own children) and hands it to the
 * listener.
 */
public final class ChildControl extends ItemGroup
{
	private Vector children = new Vector();
	private int orientation;
	private int alignment;
	/** Drawn centred behind the focused child. */
	private Image selection;
	private int background = -1;
	private int focusIndex = -1;
	private int pressIndex = -1;
	private int scrollY;
	private int contentHeight;
	private int dragY;

	public ChildControl(int id)
	{
		super(id);
	}

	public final void setOrientation(int orientation)
	{
		this.orientation = orientation;
	}

	public final void setAlignment(int alignment)
	{
		this.alignment = alignment;
	}

	public final int getCount()
	{
		return children.size();
	}

	public final Control getItem(int index)
	{
		return (Control) children.elementAt(index);
	}

	public final int getActiveCount()
	{
		int n = 0;
		for (int i = 0; i < getCount(); i++)
		{
			if (getItem(i).enabled)
			{
				n++;
			}
		}
		return n;
	}

	public final int getFocusIndex()
	{
		return focusIndex;
	}

	public final int indexOf(Control item)
	{
		return children.indexOf(item);
	}

	public final void setItemActive(int index, boolean active)
	{
		getItem(index).enabled = active;
	}

	public final void clear()
	{
		children.removeAllElements();
		focusIndex = -1;
	}

	/**
	 * The focused child, or null when none is.
	 */
	public final Control getSelected()
	{
		return focusIndex < 0 ? null : getItem(focusIndex);
	}

	public final int getScrollY()
	{
		return scrollY;
	}

	public final void setFocus(boolean focus)
	{
		super.setFocus(focus);
		if (getSelected() != null)
		{
			getSelected().setFocus(focus);
		}
	}

	/**
	 * Moves the focus to child i and scrolls it into view.
	 */
	private void focus(int i)
	{
		if (getSelected() != null)
		{
			getSelected().setFocus(false);
		}
		focusIndex = i;
		Control c = getItem(i);
		c.setFocus(true);
		int top = c.posY + c.marginTop;
		if (top < scrollY)
		{
			scrollY = top;
		}
		else if (top + c.height > scrollY + height)
		{
			scrollY = top + c.height - height;
		}
	}

	/**
	 * Unscrolls, and focuses the first child that can take it, in this group and all below.
	 */
	final void reset()
	{
		scrollY = 0;
		focusIndex = -1;
		for (int i = getCount() - 1; i >= 0; i--)
		{
			Control c = getItem(i);
			c.setFocus(false);
			if (c instanceof ChildControl)
			{
				((ChildControl) c).reset();
			}
			if (c.visible && c.enabled)
			{
				focusIndex = i;
			}
		}
	}

	private int align(int free)
	{
		return alignment == 0 ? 0 : alignment == 2 ? free >> 1 : free;
	}

	public final void layout()
	{
		int w = getInnerWidth();
		int h = getInnerHeight();
		int total = 0;
		for (int i = 0; i < getCount(); i++)
		{
			Control c = getItem(i);
			if (c.widthMode != 2)
			{
				c.setWidth(c.widthMode == 1 ? w - c.marginLeft : c.getContentWidth());
			}
			if (c.heightMode != 2)
			{
				c.setHeight(c.heightMode == 1 ? h - c.marginTop : c.getContentHeight());
			}
			c.layout();
			total += orientation == 1 ? c.marginLeft + c.width : c.marginTop + c.height;
		}
		contentHeight = orientation == 2 ? total + paddingTop + paddingBottom : 0;
		int pos = align(Math.max(0, (orientation == 1 ? w : h) - total));
		for (int i = 0; i < getCount(); i++)
		{
			Control c = getItem(i);
			if (orientation == 1)
			{
				c.setPosition(paddingLeft + pos, paddingTop + align(h - c.marginTop - c.height));
				pos += c.marginLeft + c.width;
			}
			else if (orientation == 2)
			{
				c.setPosition(paddingLeft + align(w - c.marginLeft - c.width), paddingTop + pos);
				pos += c.marginTop + c.height;
			}
		}
	}

	public final void paint(Graphics g)
	{
		if (background != -1)
		{
			g.setColor(background);
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		g.translate(0, -scrollY);
		Control c = getSelected();
		if (selection != null && c != null && c.visible)
		{
			GraphicsUtil.drawImage(g, selection, c.posX + c.marginLeft + (c.width >> 1), c.posY + c.marginTop + (c.height >> 1), 0, Graphics.HCENTER | Graphics.VCENTER);
		}
		for (int i = 0; i < getCount(); i++)
		{
			getItem(i).render(g);
		}
		g.translate(0, scrollY);
	}

	/**
	 * The focused child has the key first; a group child that takes it ends it there. Up and left
	 * step back, down and right step on.
	 */
	public final boolean keyPressed(int keyCode, int gameAction)
	{
		Control c = getSelected();
		if (c != null && c.keyPressed(keyCode, gameAction) && c instanceof ItemGroup)
		{
			return true;
		}
		int step = gameAction == 1 || gameAction == 2 ? -1 : gameAction == 6 || gameAction == 5 ? 1 : 0;
		if (step != 0)
		{
			for (int i = focusIndex + step; i >= 0 && i < getCount(); i += step)
			{
				if (getItem(i).visible && getItem(i).enabled)
				{
					focus(i);
					return true;
				}
			}
		}
		else if (c != null && !(c instanceof ItemGroup) && (Util.isFireKey(keyCode, gameAction) || Util.isLeftSoftKey(keyCode)))
		{
			onPlaced(new Placement(c.getId(), c, null));
			return true;
		}
		return false;
	}

	/**
	 * The index of the focusable child under x, y (in this control's content), or -1.
	 */
	private int hit(int x, int y)
	{
		for (int i = 0; i < getCount(); i++)
		{
			Control c = getItem(i);
			if (c.visible && c.enabled && GraphicsUtil.contains(c.posX + c.marginLeft, c.posY + c.marginTop, c.width, c.height, x, y))
			{
				return i;
			}
		}
		return -1;
	}

	public final boolean pointerPressed(int x, int y)
	{
		dragY = y;
		x -= posX + marginLeft;
		y -= posY + marginTop - scrollY;
		pressIndex = hit(x, y);
		if (pressIndex < 0)
		{
			return false;
		}
		focus(pressIndex);
		getItem(pressIndex).pointerPressed(x, y);
		return true;
	}

	/**
	 * A release on the child that was pressed picks it; a group child is handed the release.
	 */
	public final boolean pointerReleased(int x, int y)
	{
		x -= posX + marginLeft;
		y -= posY + marginTop - scrollY;
		int i = hit(x, y);
		if (i < 0 || i != pressIndex)
		{
			return false;
		}
		Control c = getItem(i);
		if (c instanceof ItemGroup)
		{
			return c.pointerReleased(x, y);
		}
		onPlaced(new Placement(c.getId(), c, null));
		return true;
	}

	/**
	 * Scrolls the content when it is taller than this control and no focused child takes the drag.
	 */
	public final boolean pointerDragged(int x, int y)
	{
		Control c = getSelected();
		if (c != null && c.pointerDragged(x - posX - marginLeft, y - posY - marginTop + scrollY))
		{
			return true;
		}
		if (contentHeight <= height)
		{
			return false;
		}
		scrollY = Math.max(0, Math.min(contentHeight - height, scrollY + dragY - y));
		dragY = y;
		return true;
	}

	public final void releaseResources()
	{
		super.releaseResources();
		selection = null;
		for (int i = 0; i < getCount(); i++)
		{
			getItem(i).releaseResources();
		}
	}

	/**
	 * After the common fields: orientation, alignment, selection image (one byte each), the
	 * background colour (four bytes, -1 for none), then the children as Serializer reads them. The stream stays open for what follows.
	 */
	public final ByteArrayInputStream deserialize(ByteArrayInputStream stream) throws IOException
	{
		super.deserialize(stream);
		orientation = GraphicsUtil.readUnsigned(stream, 1);
		alignment = GraphicsUtil.readUnsigned(stream, 1);
		selection = ImageCache.getInstance().getImage(GraphicsUtil.readUnsigned(stream, 1));
		background = GraphicsUtil.readSignedInt(stream);
		children = Serializer.deserialize(stream, ClassRegistry.getInstance());
		for (int i = 0; i < getCount(); i++)
		{
			getItem(i).setParent(this);
		}
		return stream;
	}
}
