package media;

import text.Font;
import ui.SoftKeyListener;

import com.garlevel.jetpack.GameCanvas;
import com.garlevel.util.InputUtil;
import com.garlevel.util.LoadableImage;

import javax.microedition.lcdui.Graphics;

/**
 * Base class for menu items.
 * Supports left/right soft key labels,
 * keyboard and touch input handling.
 */
public abstract class MenuItem {
	/** Left softkey item (null, LoadableImage or String) */
	private Object leftItem;

	/** Right softkey item (null, LoadableImage or String) */
	private Object rightItem;

	private Font font;
	private boolean leftVisible = true;
	protected SoftKeyListener listener;
	private boolean rightVisible;

	public MenuItem(Object leftItem, Object rightItem) {
		this.rightVisible = true;

		this.leftItem = leftItem;
		this.rightItem = rightItem;

		this.font = GameCanvas.defaultFont;
	}

	public final void paint(Graphics g) {
		paintContent(g);
		g.setColor(16777215);
		this.font.setColorIndex(0);
		if ((this.leftVisible) && (this.leftItem != null)) {
			if (this.leftItem instanceof LoadableImage) {
				LoadableImage imageItem = (LoadableImage) this.leftItem;
				g.drawImage(imageItem.getImage(), 2, GameCanvas.screenHeight
						- imageItem.getImage().getHeight(),
						20);
			}
			if (this.leftItem instanceof String) {
				String t = (String) this.leftItem;

				this.font.drawString(g, t, 2, GameCanvas.screenHeight
						- this.font.getHeight(), 20);
			}

		}

		if ((this.rightVisible) && (this.rightItem != null)) {
			if (this.rightItem instanceof LoadableImage) {
				LoadableImage imageItem = (LoadableImage) this.rightItem;
				g.drawImage(imageItem.getImage(), GameCanvas.screenWidth
						- imageItem.getImage().getWidth() - 2, GameCanvas.screenHeight
						- imageItem.getImage().getHeight(),
						20);
			} else if (this.rightItem instanceof String) {
				String t = (String) this.rightItem;
				this.font.drawString(g, t, GameCanvas.screenWidth - 2, GameCanvas.screenHeight
						- this.font.getHeight(), 24);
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

	public final void handleKey(int key, int command) {
		if (this.listener != null) {
			if (InputUtil.isRightSoftKey(key)) {
				this.listener.onSoftKey(1);
				return;
			}
			if (InputUtil.isLeftSoftKey(key)) {
				this.listener.onSoftKey(0);
				return;
			}
		}
		onAction(command, command);
	}

	protected abstract void onAction(int paramInt1, int paramInt2);

	public final void handlePointer(int x, int y) {
		if ((this.leftVisible) && (this.leftItem != null)) {
			if ((this.leftItem instanceof LoadableImage)) {
				LoadableImage imageItem = (LoadableImage) this.leftItem;
				if (InputUtil.isInRect(2, GameCanvas.screenHeight - (imageItem.getImage().getHeight() << 2),
						(imageItem.getImage().getWidth() << 2), (imageItem.getImage().getHeight() << 2), x, y)) {
					this.listener.onSoftKey(0);
					return;
				}
			} else if ((this.leftItem instanceof String)) {
				String t = (String) this.leftItem;

				if (InputUtil.isInRect(2, GameCanvas.screenHeight
						- (this.font.getHeight() << 2), this.font.getStringWidth(t), this.font.getHeight() << 2, x, y)) {
					this.listener.onSoftKey(0);
					return;
				}
			}

		}

		if ((this.rightVisible) && (this.rightItem != null)) {
			if ((this.rightItem instanceof LoadableImage)) {
				LoadableImage imageItem = (LoadableImage) this.rightItem;
				if (InputUtil.isInRect(GameCanvas.screenWidth - (imageItem.getImage().getWidth() << 2),
						GameCanvas.screenHeight - (imageItem.getImage().getHeight() << 2),
						(imageItem.getImage().getWidth() << 2), (imageItem.getImage().getHeight() << 2), x, y)) {
					this.listener.onSoftKey(1);
					return;
				}
			} else if ((this.rightItem instanceof String)) {
				String t = (String) this.rightItem;
				if (InputUtil.isInRect(GameCanvas.screenWidth - (this.font.getStringWidth(t) << 1), GameCanvas.screenHeight
						- (this.font.getHeight() << 1), this.font.getStringWidth(t) << 1, this.font.getHeight() << 1, x, y)) {
					this.listener.onSoftKey(1);
					return;
				}
			}
		}

		onPointer(x, y);
	}

	protected abstract void onPointer(int paramInt1, int paramInt2);

	public final void setRightVisible(boolean rightVisible) {
		this.rightVisible = rightVisible;
	}

	public final void setListener(SoftKeyListener listener) {
		this.listener = listener;
	}
}
