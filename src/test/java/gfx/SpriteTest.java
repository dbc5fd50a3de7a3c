/*
 * Loads the game sprite sheet and checks its frame sizes and how a sprite steps through its
 * animation. The test class is itself the sprite's listener, counting start and frame-end
 * callbacks in started and ended. Each paint call moves the animation on one tick.
 */
package gfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class SpriteTest implements SpriteListener
{
	private ScreenInfo sheet = new ScreenInfo();
	private Graphics g;
	private int started;
	private int ended;

	public void onSpriteStarted(Sprite sprite)
	{
		started++;
	}

	public void onFrameEnded(Sprite sprite)
	{
		ended++;
	}

	@Before
	public void setUp() throws Exception
	{
		emu.Phone.init();
		sheet.load(ScreenInfo.loadFile("/game.GT"), true);
		g = Image.createImage(100, 100).getGraphics();
	}

	@Test
	public void gameSheetHasTheFramesItsCallersUse()
	{
		assertEquals(90, sheet.getFrameHeight(31));
		assertEquals(32, sheet.getFrameWidth(33));
		// bumper types 10..21 are animations 0..11
		int[] sizes = { 14, 54, 14, 66, 14, 90, 58, 10, 75, 10, 83, 10, 44, 44, 44, 48, 59, 59, 50, 60, 68, 68, 62, 62 };
		for (int i = 0; i < 12; i++)
		{
			Sprite s = new Sprite(sheet, i);
			assertEquals(sizes[2 * i], sheet.getFrameWidth(s.getFrame()));
			assertEquals(sizes[2 * i + 1], sheet.getFrameHeight(s.getFrame()));
		}
	}

	@Test
	public void stopsAfterItsLastFrame()
	{
		// the explosion: four frames of two ticks
		Sprite s = new Sprite(sheet, 21);
		s.setListener(this);
		// Seven ticks over frames of two ticks end three frames and leave the fourth unfinished.
		// Two more ticks end it, so ended equals the length of four, and the sprite rests on its
		// last frame, 40.
		for (int i = 0; i < 7; i++)
			s.paint(g, 0, 0, 0, false);
		assertFalse(s.isFinished());
		assertEquals(3, ended);
		s.paint(g, 0, 0, 0, false);
		s.paint(g, 0, 0, 0, false);
		assertTrue(s.isFinished());
		assertEquals(1, started);
		assertEquals(s.getLength(), ended);
		assertEquals(40, s.getFrame());
		// reset goes back to the first frame, 37, and clears the finished state.
		s.reset();
		assertFalse(s.isFinished());
		assertEquals(37, s.getFrame());
	}

	@Test
	public void loopsBackToItsFirstFrame()
	{
		// the mine: two frames of eight ticks
		Sprite s = new Sprite(sheet, 17);
		// With paint's last argument true, 8 ticks move from frame 33 to 34 and 8 more go back to
		// 33; here the sprite never finishes.
		for (int i = 0; i < 8; i++)
			s.paint(g, 0, 0, 0, true);
		assertEquals(34, s.getFrame());
		for (int i = 0; i < 8; i++)
			s.paint(g, 0, 0, 0, true);
		assertEquals(33, s.getFrame());
		assertFalse(s.isFinished());
	}
}
