/*
 * Wraps the text once, when built, to the screen width less both margins with no line limit, then
 * draws it below the title through a clip, shifted by scroll. scroll is zero or negative: how many
 * pixels the text has moved up, changed by one line per key press or by the pointer's movement
 * while dragging. Without text only the title is drawn and scrolling does nothing.
 */
package screens;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import com.garlevel.jetpack.GameConfig;
import com.garlevel.jetpack.GameManager;
import gfx.Font;
import media.MenuItem;
import ui.SoftKeyListener;

/**
 * A titled page of wrapped text (help, credits) that scrolls with the up and down keys or a drag;
 * either soft key returns to the main menu.
 */
public final class TextPanel extends MenuItem implements SoftKeyListener
{
	private Font font;
	private String title;
	private String[] lines;
	private int scroll;
	private int lastY;

	public TextPanel(Font font, Object left, Object right, String title, String text)
	{
		super(left, right);
		this.font = font;
		this.title = title;
		if (text != null)
		{
			lines = font.wrap(text, GameConfig.screenWidth - (GameConfig.margin << 1), Integer.MAX_VALUE);
		}
		setListener(this);
	}

	private int getTop()
	{
		return GameConfig.margin + GameConfig.primaryFont.getHeight() + GameConfig.gap;
	}

	protected final void paintContent(Graphics g)
	{
		GameConfig.primaryFont.setColor(1);
		GameConfig.primaryFont.drawString(g, title, GameConfig.screenWidth >> 1, GameConfig.margin, Graphics.HCENTER | Graphics.TOP);
		if (lines == null)
		{
			return;
		}
		int top = getTop();
		// The clip starts below the title and stops twice the text height above the bottom; it is
		// set back to the whole screen afterwards so later drawing is not cut.
		g.setClip(0, top, GameConfig.screenWidth, GameConfig.screenHeight - top - (getTextHeight() << 1));
		font.setColor(0);
		font.drawLines(g, lines, GameConfig.margin, top + scroll, GameConfig.screenWidth - (GameConfig.margin << 1), lines.length * font.getHeight(), Graphics.LEFT | Graphics.TOP);
		g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
	}

	protected final void onAction(int gameAction, int unused)
	{
		if (gameAction == Canvas.UP)
		{
			// Up moves the text down towards scroll 0, bringing earlier lines back.
			scrollBy(font.getHeight());
		}
		else if (gameAction == Canvas.DOWN)
		{
			scrollBy(-font.getHeight());
		}
	}

	protected final void onPointer(int x, int y)
	{
		// A press only records where the drag starts, so the first drag moves by the distance from
		// it.
		lastY = y;
	}

	public final void pointerDragged(int x, int y)
	{
		scrollBy(y - lastY);
		lastY = y;
	}

	/**
	 * Keeps the text between its first line at the top and its last line in view.
	 */
	private void scrollBy(int dy)
	{
		if (lines == null)
		{
			return;
		}
		int view = GameConfig.screenHeight - getTop() - (getTextHeight() << 1);
		// How far the text may move up; with a 200-pixel view and 15 lines of 20, min is 200 - 300
		// = -100, and text shorter than the view gives 0, so it cannot scroll.
		int min = Math.min(0, view - lines.length * font.getHeight());
		scroll = Math.max(min, Math.min(0, scroll + dy));
	}

	public final void onSoftKey(int key)
	{
		GameManager.getInstance().setState(4);
	}
}
