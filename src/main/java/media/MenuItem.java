/*
 * Base for menu screens that paints subclass content and then left and right soft-key labels, each
 * a GameImage or a String, in the bottom corners. Key and pointer input goes to the soft keys
 * first when a listener is set, reporting 0 for left and 1 for right. It falls through to the
 * subclass's onAction or onPointer only when no soft key handled it.
 */
package media;

import gfx.Font;
import ui.SoftKeyListener;

import com.garlevel.jetpack.GameConfig;
import app.ui.GraphicsUtil;
import com.garlevel.util.Util;
import com.garlevel.util.GameImage;

import javax.microedition.lcdui.Graphics;

/**
 * Base class for menu items.
 * Supports left/right soft key labels,
 * keyboard and touch input handling.
 */
public abstract class MenuItem {
	/** Left softkey item (null, GameImage or String) */
	private Object leftItem;

	/** Right softkey item (null, GameImage or String) */
	private Object rightItem;

	private Font font;
	private boolean leftVisible = true;
	/**
	 * Receives soft-key presses; while it is null, every key and touch goes to the subclass
	 * handlers.
	 */
	protected SoftKeyListener listener;
	private boolean rightVisible;

	public MenuItem(Object leftItem, Object rightItem) {
		this.rightVisible = true;

		this.leftItem = leftItem;
		this.rightItem = rightItem;

		this.font = GameConfig.secondaryFont;
	}

	/**
	 * Content is painted before the labels so the labels sit on top; the left label is anchored 2
	 * pixels from the left edge and the right one 2 pixels from the right, both flush with the
	 * screen bottom.
	 */
	public final void paint(Graphics g) {
		paintContent(g);
		g.setColor(16777215);
		this.font.setColor(0);
		if ((this.leftVisible) && (this.leftItem != null)) {
			if (this.leftItem instanceof GameImage) {
				GameImage imageItem = (GameImage) this.leftItem;
				g.drawImage(imageItem.getImage(), 2, GameConfig.screenHeight
						- imageItem.getImage().getHeight(),
						Graphics.TOP | Graphics.LEFT);
			}
			if (this.leftItem instanceof String) {
				String t = (String) this.leftItem;

				this.font.drawString(g, t, 2, GameConfig.screenHeight
						- this.font.getHeight(), Graphics.TOP | Graphics.LEFT);
			}

		}

		if ((this.rightVisible) && (this.rightItem != null)) {
			if (this.rightItem instanceof GameImage) {
				GameImage imageItem = (GameImage) this.rightItem;
				g.drawImage(imageItem.getImage(), GameConfig.screenWidth
						- imageItem.getImage().getWidth() - 2, GameConfig.screenHeight
						- imageItem.getImage().getHeight(),
						Graphics.TOP | Graphics.LEFT);
			} else if (this.rightItem instanceof String) {
				String t = (String) this.rightItem;
				// String labels on the right use a RIGHT anchor at screenWidth - 2, so their width
				// need not be measured.
				this.font.drawString(g, t, GameConfig.screenWidth - 2, GameConfig.screenHeight
						- this.font.getHeight(), Graphics.TOP | Graphics.RIGHT);
			}
		}
	}

	/**
	 * Subclasses override this to draw their specific content.
	 */
	protected abstract void paintContent(Graphics g);

	public final int getTextHeight() {
		return this.font.getHeight();
	}

	public final void keyPressed(int key, int command) {
		if (this.listener != null) {
			if (Util.isRightSoftKey(key)) {
				this.listener.onSoftKey(1);
				return;
			}
			if (Util.isLeftSoftKey(key)) {
				this.listener.onSoftKey(0);
				return;
			}
		}
		// onAction gets command for both arguments; the raw key code is not passed on.
		onAction(command, command);
	}

	protected abstract void onAction(int gameAction, int unused);

	public final void pointerPressed(int x, int y) {
		if ((this.listener != null) && (this.leftVisible) && (this.leftItem != null)) {
			if ((this.leftItem instanceof GameImage)) {
				GameImage imageItem = (GameImage) this.leftItem;
				// Tap areas are enlarged: an image label's box is four times its width and height
				// (shift by 2), measured up from the screen bottom. Example: a 10x8 image gives a
				// 40x32 box starting at x 2, y screenHeight - 32.
				if (GraphicsUtil.contains(2, GameConfig.screenHeight - (imageItem.getImage().getHeight() << 2),
						(imageItem.getImage().getWidth() << 2), (imageItem.getImage().getHeight() << 2), x, y)) {
					this.listener.onSoftKey(0);
					return;
				}
			} else if ((this.leftItem instanceof String)) {
				String t = (String) this.leftItem;

				if (GraphicsUtil.contains(2, GameConfig.screenHeight
						- (this.font.getHeight() << 2), this.font.getStringWidth(t), this.font.getHeight() << 2, x, y)) {
					this.listener.onSoftKey(0);
					return;
				}
			}

		}

		if ((this.listener != null) && (this.rightVisible) && (this.rightItem != null)) {
			if ((this.rightItem instanceof GameImage)) {
				GameImage imageItem = (GameImage) this.rightItem;
				if (GraphicsUtil.contains(GameConfig.screenWidth - (imageItem.getImage().getWidth() << 2),
						GameConfig.screenHeight - (imageItem.getImage().getHeight() << 2),
						(imageItem.getImage().getWidth() << 2), (imageItem.getImage().getHeight() << 2), x, y)) {
					this.listener.onSoftKey(1);
					return;
				}
			} else if ((this.rightItem instanceof String)) {
				String t = (String) this.rightItem;
				// The right String label uses a box twice its text width and font height (shift by
				// 1), set against the right and bottom edges.
				if (GraphicsUtil.contains(GameConfig.screenWidth - (this.font.getStringWidth(t) << 1), GameConfig.screenHeight
						- (this.font.getHeight() << 1), this.font.getStringWidth(t) << 1, this.font.getHeight() << 1, x, y)) {
					this.listener.onSoftKey(1);
					return;
				}
			}
		}

		// Reached when no soft-key area claimed the touch or no listener is set.
		onPointer(x, y);
	}

	protected abstract void onPointer(int x, int y);

	public final void setRightVisible(boolean rightVisible) {
		this.rightVisible = rightVisible;
	}

	public final void setListener(SoftKeyListener listener) {
		this.listener = listener;
	}
}
