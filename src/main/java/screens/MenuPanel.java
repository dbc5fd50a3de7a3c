package screens;

import gfx.Font;

/**
 * A soft-key menu of text rows; a row of two texts is the sound item, showing its first text while
 * sound is on and its second while off. The canvas keeps it in step with the sound setting and
 * resets its choice to the first row; the menus themselves are drawn from the .menuex layouts.
 */
public class MenuPanel
{
	private String[][] rows;
	private int selected;
	private boolean soundOn = true;

	public MenuPanel(Font font, String[][] rows, Object left, Object right)
	{
		this.rows = rows;
	}

	public final void reset()
	{
		selected = 0;
	}

	public final void setSoundOn(boolean on)
	{
		soundOn = on;
	}
}
