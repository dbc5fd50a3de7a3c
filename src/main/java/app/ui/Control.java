/*
 * Holds the geometry, sizing modes, padding, margins, visibility, enabled flag and focus state
 * that every control shares, plus the parent link used for screen coordinates and for passing
 * placements upward. A parent sets width, height and position, then calls layout; render then
 * positions and clips the control around the subclass's paint. Input handlers return false unless
 * a subclass consumes the event, which lets a container decide whether to act itself. deserialize
 * reads the common fields in a fixed order, and subclass readers continue from the stream right
 * after them.
 */
package app.ui;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * Base of every control. Its parent places it at position plus margin and sizes it by its modes:
 * 0 takes the measured content size, 1 fills the parent's inner area, 2 keeps the size it has.
 * Pointer coordinates come in the parent's frame.
 */
public abstract class Control
{
	int id;
	int kind;
	/**
	 * Relative to the parent's content area; the margin is added on top when placing, painting and
	 * hit-testing.
	 */
	int posX;
	int posY;
	int width;
	int height;
	int widthMode;
	int heightMode;
	int paddingLeft;
	int paddingTop;
	int paddingRight;
	int paddingBottom;
	int marginLeft;
	int marginTop;
	boolean visible = true;
	boolean enabled = true;
	private boolean focused;
	private Control parent;
	private ItemListener listener;

	public Control(int id)
	{
		this.id = id;
	}

	public abstract void paint(Graphics g);

	public final int getId()
	{
		return id;
	}

	public final int getKind()
	{
		return kind;
	}

	public final void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public final int getWidth()
	{
		return width;
	}

	public final int getHeight()
	{
		return height;
	}

	public void setWidth(int width)
	{
		this.width = width;
	}

	public void setHeight(int height)
	{
		this.height = height;
	}

	public final void setWidthMode(int mode)
	{
		widthMode = mode;
	}

	public final void setHeightMode(int mode)
	{
		heightMode = mode;
	}

	public final void setPosition(int x, int y)
	{
		posX = x;
		posY = y;
	}

	public final void setMargin(int left, int top)
	{
		marginLeft = left;
		marginTop = top;
	}

	public final int getPaddingLeft()
	{
		return paddingLeft;
	}

	public final int getPaddingTop()
	{
		return paddingTop;
	}

	public final int getPaddingRight()
	{
		return paddingRight;
	}

	public final int getPaddingBottom()
	{
		return paddingBottom;
	}

	/**
	 * A control in size mode 0 that does not override these measures as zero.
	 */
	public int getContentWidth()
	{
		return 0;
	}

	public int getContentHeight()
	{
		return 0;
	}

	/**
	 * Can go negative when the paddings exceed the size; for example, width 10 with paddings 6 and
	 * 6 gives -2.
	 */
	public final int getInnerWidth()
	{
		return width - paddingLeft - paddingRight;
	}

	public final int getInnerHeight()
	{
		return height - paddingTop - paddingBottom;
	}

	public final boolean isFocused()
	{
		return focused;
	}

	public void setFocus(boolean focus)
	{
		focused = focus;
	}

	public int getScrollX()
	{
		return 0;
	}

	public int getScrollY()
	{
		return 0;
	}

	public final int getScreenX()
	{
		// Walks up the parent chain, subtracting each parent's scroll; for example, a parent at
		// screen Y 50 scrolled by 30 puts a child with posY 100 and marginTop 2 at 50 - 30 + 102 =
		// 122.
		return (parent == null ? 0 : parent.getScreenX() - parent.getScrollX()) + posX + marginLeft;
	}

	public final int getScreenY()
	{
		return (parent == null ? 0 : parent.getScreenY() - parent.getScrollY()) + posY + marginTop;
	}

	public final String getDebugName()
	{
		return "" + id;
	}

	public final void setParent(Control parent)
	{
		this.parent = parent;
	}

	public final ItemListener getListener()
	{
		return listener;
	}

	public final void setListener(ItemListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Hands the placement to this control's listener, or up to the nearest parent that has one.
	 */
	public final void onPlaced(Placement p)
	{
		// With no listener anywhere up the chain, the placement is dropped.
		if (listener != null)
		{
			listener.onPlaced(p);
		}
		else if (parent != null)
		{
			parent.onPlaced(p);
		}
	}

	/**
	 * Reads the fields every control has, scaling sizes from the design to the screen. Subclasses
	 * read their own fields after these.
	 */
	public ByteArrayInputStream deserialize(ByteArrayInputStream stream) throws IOException
	{
		id = GraphicsUtil.readSigned(stream, 2);
		kind = GraphicsUtil.readSigned(stream, 1);
		// Scaling multiplies by the screen size and then divides by the design size, truncating;
		// for example, 100 on a 240-wide design and a 320-wide screen gives 133.
		posX = GraphicsUtil.scaleX(GraphicsUtil.readSigned(stream, 2));
		posY = GraphicsUtil.scaleY(GraphicsUtil.readSigned(stream, 2));
		width = GraphicsUtil.scaleX(GraphicsUtil.readSigned(stream, 2));
		height = GraphicsUtil.scaleY(GraphicsUtil.readSigned(stream, 2));
		widthMode = GraphicsUtil.readUnsigned(stream, 1);
		heightMode = GraphicsUtil.readUnsigned(stream, 1);
		// Paddings and margins are single unsigned bytes, so 0 to 255 before scaling.
		paddingLeft = GraphicsUtil.scaleX(GraphicsUtil.readUnsigned(stream, 1));
		paddingTop = GraphicsUtil.scaleY(GraphicsUtil.readUnsigned(stream, 1));
		paddingRight = GraphicsUtil.scaleX(GraphicsUtil.readUnsigned(stream, 1));
		paddingBottom = GraphicsUtil.scaleY(GraphicsUtil.readUnsigned(stream, 1));
		marginLeft = GraphicsUtil.scaleX(GraphicsUtil.readUnsigned(stream, 1));
		marginTop = GraphicsUtil.scaleY(GraphicsUtil.readUnsigned(stream, 1));
		visible = GraphicsUtil.readBoolean(stream);
		enabled = GraphicsUtil.readBoolean(stream);
		return stream;
	}

	public void releaseResources()
	{
	}

	public void applyTheme()
	{
	}

	public void update()
	{
	}

	public void onActivate()
	{
	}

	public void onShow()
	{
	}

	public void onHide()
	{
	}

	public void layout()
	{
	}

	/**
	 * Paints a visible control at its place, clipped to its size.
	 */
	public final void render(Graphics g)
	{
		if (!visible)
		{
			return;
		}
		int x = posX + marginLeft;
		int y = posY + marginTop;
		// The clip is saved in the untranslated frame, so it must be restored only after
		// translating back.
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		g.translate(x, y);
		// clipRect intersects with the parent's current clip, so a child never draws outside its
		// parent.
		g.clipRect(0, 0, width, height);
		paint(g);
		g.translate(-x, -y);
		g.setClip(clipX, clipY, clipW, clipH);
	}

	public boolean keyPressed(int keyCode, int gameAction)
	{
		return false;
	}

	public boolean pointerPressed(int x, int y)
	{
		return false;
	}

	public boolean pointerReleased(int x, int y)
	{
		return false;
	}

	public boolean pointerDragged(int x, int y)
	{
		return false;
	}
}
