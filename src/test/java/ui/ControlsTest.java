/*
 * Tests UI controls that ControlFactory.createControl builds from byte records, with a type code
 * of 7 for the tab control and 6 for the segment bar. common writes the header fields every record
 * shares, and tabs nests header, body-group and item records inside a two-tab control. Each built
 * control is laid out and shown before the tests send key codes and pointer events. A shared
 * listener keeps the last Placement it hears. Drawing tests store solid-colour images in
 * ImageCache under known indices and check pixels on an off-screen image.
 */
package ui;

import static emu.Phone.pixel;
import static org.junit.Assert.*;

import app.ui.ChildControl;
import app.ui.Control;
import app.ui.ImageCache;
import app.ui.ItemGroup;
import app.ui.ItemListener;
import app.ui.Placement;

import com.garlevel.util.ControlFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class ControlsTest
{
	/**
	 * Null until a control fires; it is reset by hand between checks.
	 */
	private Placement heard;

	private final ItemListener listener = new ItemListener()
	{
		public void onPlaced(Placement p)
		{
			heard = p;
		}
	};

	/** The common fields: a fixed-size, visible, enabled control. */
	private static void common(DataOutputStream out, int id, int x, int y, int w, int h) throws IOException
	{
		// The reader expects this exact order: id, a zero byte, x, y, w and h as shorts, then ten
		// fixed bytes.
		out.writeShort(id);
		out.writeByte(0);
		out.writeShort(x);
		out.writeShort(y);
		out.writeShort(w);
		out.writeShort(h);
		out.write(new byte[] { 2, 2, 0, 0, 0, 0, 0, 0, 1, 1 });
	}

	/**
	 * Two tabs of 50 x 20 headers, centred, with the selected index and the header icon's image
	 * index (255 for none); each body a column of two 100 x 20 items.
	 */
	private static TabControl tabs(int selected, int icon) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		common(out, 1, 0, 0, 240, 320);
		// Tab count. Each tab follows as a header record tagged 8, then a group record holding two
		// items tagged 9.
		out.writeByte(2);
		for (int t = 0; t < 2; t++)
		{
			out.writeByte(8);
			common(out, 10 + t, 0, 0, 0, 0);
			out.writeShort(0);
			out.write(new byte[] { -1, 0, 0, 0 });
			for (int i = 0; i < 6; i++)
			{
				out.writeInt(-1);
			}
			for (int i = 0; i < 8; i++)
			{
				// Of the eight shorts, slot 5 carries the icon index and the rest hold 255.
				out.writeShort(i == 5 ? icon : 255);
			}
			out.write(new byte[15]);
			common(out, 20 + t, 0, 0, 0, 0);
			out.write(new byte[] { 2, 0, (byte) 255 });
			out.writeInt(-1);
			out.writeByte(2);
			for (int i = 0; i < 2; i++)
			{
				out.writeByte(9);
				// Item ids are 30 + 2t + i, so tab 0 holds 30 and 31 and tab 1 holds 32 and 33.
				common(out, 30 + 2 * t + i, 0, 0, 100, 20);
			}
		}
		// The selected index is written as one byte, so -1 goes out as 255.
		out.write(new byte[] { (byte) selected, 2, 0, 0 });
		TabControl c = (TabControl) ControlFactory.createControl(new ByteArrayInputStream(bytes.toByteArray()), 7);
		// layout and onShow both run before any key or pointer event reaches the control.
		c.layout();
		c.onShow();
		return c;
	}

	private static ChildControl body(TabControl c, int tab)
	{
		// The tab's item is a group, and its first item is taken as the body.
		return (ChildControl) ((ItemGroup) c.getItem(tab)).getItem(0);
	}

	@Test
	public void tabKeysWrapAndHandFocusToTheBodyAndBack() throws IOException
	{
		TabControl c = tabs(0, 255);
		// Key 2 moves focus from 0 to 1, and key 5 then brings it back to 0.
		assertTrue(c.keyPressed(0, 2));
		assertEquals(1, c.getFocusIndex());
		c.keyPressed(0, 5);
		assertEquals(0, c.getFocusIndex());
		c.keyPressed(0, 5);
		// Keys 5 then 6 leave tab 1's body focused; a further key 6 is consumed with the body's
		// focus index at 0, and key 1 takes focus away from the body.
		c.keyPressed(0, 6);
		assertTrue(body(c, 1).isFocused());
		assertTrue(c.keyPressed(0, 6));
		assertEquals(0, body(c, 1).getFocusIndex());
		assertTrue(c.keyPressed(0, 1));
		assertFalse(body(c, 1).isFocused());
		c.keyPressed(0, 5);
		assertEquals(0, c.getFocusIndex());
	}

	@Test
	public void tapsSelectAHeaderAndPickAnItemOfTheBody() throws IOException
	{
		TabControl c = tabs(0, 255);
		c.setListener(listener);
		// If the two 50-wide headers are centred across 240, they span 70..120 and 120..170, so x
		// 130 lands on the second.
		c.pointerPressed(130, 10);
		c.pointerReleased(130, 10);
		c.keyPressed(0, 6);
		assertTrue(body(c, 1).isFocused());
		c.pointerPressed(10, 50);
		c.pointerReleased(10, 50);
		// The tap at (10, 50) in tab 1's body reports id 33, tab 1's second item.
		assertEquals(33, heard.getId());
	}

	@Test
	public void tabsWithNoneSelectedTakeFocusAndLeaveKeyDown() throws IOException
	{
		// With selection -1 the control still takes focus, does not consume key 6, and gives focus
		// up again.
		TabControl c = tabs(-1, 255);
		c.setFocus(true);
		assertFalse(c.keyPressed(0, 6));
		c.setFocus(false);
		assertFalse(c.isFocused());
	}

	private static Image filled(int w, int h, int color)
	{
		Image img = Image.createImage(w, h);
		Graphics g = img.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, w, h);
		return img;
	}

	@Test
	public void aHeaderWithOnlyItsBaseIconShowsItSelectedAndPressed() throws Exception
	{
		emu.Phone.init();
		ImageCache.getInstance().putImage(1, filled(50, 20, 0xff0000));
		TabControl c = tabs(0, 1);
		Image screen = Image.createImage(240, 320);
		c.render(screen.getGraphics());
		// Pixel (95, 10) lies in the first centred header (70..120), and it shows the red base
		// icon both before and after focus.
		assertEquals(0xff0000, pixel(screen, 95, 10));
		c.setFocus(true);
		screen = Image.createImage(240, 320);
		c.render(screen.getGraphics());
		assertEquals(0xff0000, pixel(screen, 95, 10));
	}

	@Test
	public void segmentBarDrawsFilledThenEmptySegments() throws Exception
	{
		emu.Phone.init();
		int[] colors = { 0x000000, 0x000000, 0x00ff00, 0x0000ff };
		for (int i = 0; i < 4; i++)
		{
			ImageCache.getInstance().putImage(11 + i, filled(10, 10, colors[i]));
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		common(out, 1, 0, 0, 40, 10);
		// filled cap, empty cap, filled segment, empty segment; four pieces, two filled
		out.write(new byte[] { 0, 11, 0, 12, 0, 13, 0, 14, 4, 2 });
		Control bar = ControlFactory.createControl(new ByteArrayInputStream(bytes.toByteArray()), 6);
		Image screen = Image.createImage(40, 10);
		bar.paint(screen.getGraphics());
		assertEquals(0x00ff00, pixel(screen, 15, 5));
		assertEquals(0x0000ff, pixel(screen, 25, 5));
	}

	@Test
	public void toggleIconAnswersFireAndTapsOnlyWhenFocused()
	{
		ToggleIconControl t = new ToggleIconControl();
		t.setListener(listener);
		// While unfocused, key 1 is not consumed and a tap reports nothing; key 8 is consumed and
		// reports id 2; once the control is focused, a tap reports the control itself.
		assertFalse(t.keyPressed(0, 1));
		assertNull(heard);
		t.pointerPressed(5, 5);
		assertNull(heard);
		assertTrue(t.keyPressed(0, 8));
		assertEquals(2, heard.getId());
		heard = null;
		t.setFocus(true);
		t.pointerPressed(5, 5);
		assertSame(t, heard.getItem());
	}
}
