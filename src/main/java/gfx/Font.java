package gfx;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A bitmap font: a sheet whose frames are the glyphs, in the order of the character string it is
 * built with, once per colour set (set i is frames i * chars.length() on).
 */
public final class Font
{
	/** Extra pixels after every glyph. */
	public static int spacing;

	private ScreenInfo sheet;
	private String chars;
	private int colorOffset;
	private int style;
	private int[] marks = new int[0];

	public Font(byte[] gtData, String chars, boolean flag)
	{
		sheet = new ScreenInfo();
		sheet.load(gtData, flag);
		this.chars = chars;
	}

	public int getHeight()
	{
		return sheet.getFrameHeight(0);
	}

	/** The advance of c: its glyph, or a space for a character the font lacks; 0 for a mark. */
	public int getCharWidth(char c)
	{
		if (isMark(c))
		{
			return 0;
		}
		int i = chars.indexOf(c);
		return (i < 0 ? getHeight() / 3 + 2 : sheet.getFrameWidth(i)) + spacing;
	}

	/** The width of the widest line. */
	public int getStringWidth(String s)
	{
		int max = 0;
		int w = 0;
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			w = c == '\n' ? 0 : w + getCharWidth(c);
			max = Math.max(max, w);
		}
		return max;
	}

	public int getStringHeight(String s)
	{
		return split(s).length * getHeight();
	}

	public void setColor(int colourSet)
	{
		colorOffset = colourSet * chars.length();
	}

	/** Style 1 draws a black shadow one pixel down and right under the glyphs. */
	public void setStyle(int style)
	{
		this.style = style;
	}

	/** Marks have no advance and are drawn over the glyph before them. */
	public void setCombiningChars(int[] marks)
	{
		this.marks = marks;
	}

	/** Draws s ('\n' breaks lines) at the anchor point. */
	public void drawString(Graphics g, String s, int x, int y, int anchor)
	{
		String[] lines = split(s);
		if ((anchor & Graphics.BOTTOM) != 0)
		{
			y -= lines.length * getHeight();
		}
		else if ((anchor & Graphics.VCENTER) != 0)
		{
			y -= lines.length * getHeight() >> 1;
		}
		else if ((anchor & Graphics.BASELINE) != 0)
		{
			// the glyph cells put the baseline about four fifths down
			y -= getHeight() * 4 / 5;
		}
		drawLines(g, lines, x, y, 0, 0, anchor & (Graphics.HCENTER | Graphics.RIGHT));
	}

	/** Draws s wrapped to the box, aligned in it by anchor. */
	public void drawString(Graphics g, String s, int x, int y, int w, int h, int anchor)
	{
		drawLines(g, wrap(s, w, h), x, y, w, h, anchor);
	}

	/**
	 * Breaks text into lines at most width wide, between words where it can, inside a word where
	 * it must; keeps as many lines as height holds (one at least).
	 */
	public String[] wrap(String text, int width, int height)
	{
		Vector lines = new Vector();
		int start = 0;
		int space = -1;
		int w = 0;
		for (int i = 0; i <= text.length(); i++)
		{
			char c = i < text.length() ? text.charAt(i) : '\n';
			if (c == '\n')
			{
				lines.addElement(text.substring(start, i));
				start = i + 1;
				space = -1;
				w = 0;
				continue;
			}
			if (c == ' ')
			{
				space = i;
			}
			w += getCharWidth(c);
			if (w > width && i > start)
			{
				int end = space > start ? space : i;
				lines.addElement(text.substring(start, end));
				start = end == space ? end + 1 : end;
				space = -1;
				w = getStringWidth(text.substring(start, i + 1));
			}
		}
		int max = Math.max(1, height / getHeight());
		if (lines.size() > max)
		{
			lines.setSize(max);
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	/** Draws the lines one under the other in the box x, y, w, h, placed by the anchor bits of align. */
	public void drawLines(Graphics g, String[] lines, int x, int y, int w, int h, int align)
	{
		int free = h - lines.length * getHeight();
		if ((align & Graphics.BOTTOM) != 0)
		{
			y += free;
		}
		else if ((align & Graphics.VCENTER) != 0)
		{
			y += free >> 1;
		}
		for (int i = 0; i < lines.length; i++, y += getHeight())
		{
			int left = x;
			if ((align & Graphics.RIGHT) != 0)
			{
				left += w - getStringWidth(lines[i]);
			}
			else if ((align & Graphics.HCENTER) != 0)
			{
				left += w - getStringWidth(lines[i]) >> 1;
			}
			drawLine(g, lines[i], left, y);
		}
	}

	private void drawLine(Graphics g, String s, int x, int y)
	{
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			int f = chars.indexOf(c);
			if (f >= 0)
			{
				int left = isMark(c) ? x - spacing - sheet.getFrameWidth(f) : x;
				if (style == 1)
				{
					sheet.drawFrame(g, f + 2 * chars.length(), left + 1, y + 1, 0);
				}
				sheet.drawFrame(g, f + colorOffset, left, y, 0);
			}
			x += getCharWidth(c);
		}
	}

	private boolean isMark(char c)
	{
		for (int i = 0; i < marks.length; i++)
		{
			if (marks[i] == c)
			{
				return true;
			}
		}
		return false;
	}

	private String[] split(String s)
	{
		return wrap(s, Integer.MAX_VALUE, Integer.MAX_VALUE);
	}
}
