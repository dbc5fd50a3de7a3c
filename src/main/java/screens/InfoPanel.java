package screens;

import gfx.Font;

/**
 * The in-game menu's soft-key menu: resume, sound and quit rows.
 */
public final class InfoPanel extends MenuPanel
{
	public InfoPanel(Font font, String[][] rows, Object left, Object right)
	{
		super(font, rows, left, right);
	}
}
