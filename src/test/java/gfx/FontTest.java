/*
 * Checks the bitmap font from mainfont.GT, built with character set 5 of textinitial: its
 * measures, the size of text with line breaks, wrapping, drawing at anchors and its colour sets,
 * plus Thai marks that add no width. The drawing tests render "WWW" into a 200x100 image filled
 * with pure blue and take the ink as the leftmost and topmost pixels that are not blue. setUp sets
 * the static Font.spacing to -2 before each test.
 */
package gfx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class FontTest
{
	private Font font;

	/** Entry n of table 0 of textinitial. */
	static String chars(int n) throws Exception
	{
		BufferedReader in = new BufferedReader(new InputStreamReader(FontTest.class.getResourceAsStream("/textinitial"), "UTF-8"));
		// Drops n + 1 lines and returns the next one, so chars(5) returns the seventh line of the
		// file.
		for (int i = 0; i <= n; i++)
			in.readLine();
		return in.readLine();
	}

	@Before
	public void setUp() throws Exception
	{
		emu.Phone.init();
		font = new Font(ScreenInfo.loadFile("/mainfont.GT"), chars(5), true);
		Font.spacing = -2;
	}

	@Test
	public void measures()
	{
		assertEquals(15, font.getHeight());
		assertEquals(font.getCharWidth('A') + font.getCharWidth('W'), font.getStringWidth("AW"));
		// Text with line breaks is as wide as its widest line, "AW", and three lines of 15 pixels
		// high.
		assertEquals(font.getStringWidth("AW"), font.getStringWidth("A\nAW\nW"));
		assertEquals(3 * 15, font.getStringHeight("A\nAW\nW"));
		// a character the font lacks takes a space
		assertEquals(font.getCharWidth(' '), font.getCharWidth('\u20ac'));
		assertTrue(font.getCharWidth(' ') > 0);
	}

	@Test
	public void marksHaveNoAdvance() throws Exception
	{
		Font thai = new Font(ScreenInfo.loadFile("/font_thai_small.GT"), chars(19), true);
		thai.setCombiningChars(new int[] { 0xe34, 0xe48 });
		assertEquals(thai.getStringWidth("\u0e01"), thai.getStringWidth("\u0e01\u0e34\u0e48"));
	}

	@Test
	public void wrapsAtSpacesAndBreaks()
	{
		int w = font.getStringWidth("one two");
		// The width fits "one two" but not "three", so it wraps there; 99 * 15 leaves room for 99
		// lines. With a height of 15 only the first line is kept.
		assertArrayEquals(new String[] { "one two", "three", "x" }, font.wrap("one two three\nx", w, 99 * 15));
		assertArrayEquals(new String[] { "one two" }, font.wrap("one two three\nx", w, 15));
		// Ten letters with no space are broken inside the word into at least four parts, each no
		// wider than "abc".
		String[] parts = font.wrap("abcdefghij", font.getStringWidth("abc"), 99 * 15);
		assertEquals("abcdefghij", parts[0] + parts[1] + parts[2] + parts[3]);
		assertTrue(font.getStringWidth(parts[0]) <= font.getStringWidth("abc"));
	}

	@Test
	public void drawsAtTheAnchor()
	{
		int w = font.getStringWidth("WWW");
		int[] at = ink(0, 0, 0, 0);
		// RIGHT | BOTTOM at 100, 40 moves the ink w to the left and the 15-pixel height up,
		// measured from the ink of a top-left draw at 0, 0.
		int[] ink = ink(0, 100, 40, Graphics.RIGHT | Graphics.BOTTOM);
		assertArrayEquals(new int[] { at[0] + 100 - w, at[1] + 40 - 15 }, ink);
		// Centring in a 180x60 box at 10, 20 adds (180 - w) / 2 across and (60 - 15) / 2 = 22
		// down, by integer division.
		ink = ink(-1, 10, 20, Graphics.HCENTER | Graphics.VCENTER);
		assertArrayEquals(new int[] { at[0] + 10 + (180 - w) / 2, at[1] + 20 + (60 - 15) / 2 }, ink);
	}

	@Test
	public void colourSetsPickTheirGlyphs()
	{
		font.setColor(1);
		assertTrue(has(draw(0, 0, 0, 0), 0xffd800));
		font.setColor(2);
		int[] px = draw(0, 0, 0, 0);
		// Colour set 2 draws black only, with no yellow or white from the other sets.
		assertTrue(has(px, 0x000000));
		assertFalse(has(px, 0xffd800) || has(px, 0xffffff));
	}

	private static boolean has(int[] px, int rgb)
	{
		for (int i = 0; i < px.length; i++)
			if ((px[i] & 0xffffff) == rgb)
				return true;
		return false;
	}

	/** The left and top of what "WWW" draws with the anchor (in a 180x60 box when kind is -1). */
	private int[] ink(int kind, int x, int y, int anchor)
	{
		int[] px = draw(kind, x, y, anchor);
		// Starting past the image's edge means a blank draw returns 200, 100.
		int left = 200, top = 100;
		for (int i = 0; i < px.length; i++)
			if ((px[i] & 0xffffff) != 0x0000ff)
			{
				// getRGB wrote rows of 200, so i % 200 is the column and i / 200 the row.
				left = Math.min(left, i % 200);
				top = Math.min(top, i / 200);
			}
		return new int[] { left, top };
	}

	private int[] draw(int kind, int x, int y, int anchor)
	{
		Image img = Image.createImage(200, 100);
		Graphics g = img.getGraphics();
		g.setColor(0x0000ff);
		g.fillRect(0, 0, 200, 100);
		if (kind == -1)
			font.drawString(g, "WWW", x, y, 180, 60, anchor);
		else
			font.drawString(g, "WWW", x, y, anchor);
		int[] px = new int[200 * 100];
		img.getRGB(px, 0, 200, 0, 0, 200, 100);
		return px;
	}
}
