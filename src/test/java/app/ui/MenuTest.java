/*
 * Loads the game's menu layouts from resources and checks their control ids, key focus moving past
 * hidden items, fire and tap picking, and the scrolling of a list of flags. setUp fills image ids
 * 0 to 8 with blank 60x40 images before any layout loads. load fits a listener that keeps the last
 * Placement in heard, which the tests read after a key or a tap. tap presses and releases at a
 * control's centre in screen coordinates.
 */
package app.ui;

import static org.junit.Assert.*;

import emu.Phone;
import gfx.ScreenInfo;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import ui.TextControl;
import ui.ToggleIconControl;

public class MenuTest
{
	private Placement heard;

	@Before
	public void setUp() throws Exception
	{
		Phone.init();
		for (int i = 0; i <= 8; i++)
		{
			ImageCache.getInstance().putImage(i, Image.createImage(60, 40));
		}
	}

	private ChildControl load(String name) throws Exception
	{
		ChildControl root = GraphicsUtil.loadMenu(ScreenInfo.loadFile(name), 240, 320, 240, 320, false);
		root.setListener(new ItemListener()
		{
			public void onPlaced(Placement p)
			{
				heard = p;
			}
		});
		return root;
	}

	private static void tap(ChildControl root, Control c)
	{
		int x = c.getScreenX() + c.getWidth() / 2;
		int y = c.getScreenY() + c.getHeight() / 2;
		root.pointerPressed(x, y);
		root.pointerReleased(x, y);
	}

	@Test
	public void layoutsHoldTheControlsTheGameLooksUp() throws Exception
	{
		// Control 1 of the root is the container whose items the later asserts look up by id.
		ChildControl menu = (ChildControl) GraphicsUtil.getControl(load("/menu_2.menuex"), 1);
		for (int id = 2; id <= 6; id++)
		{
			assertTrue(GraphicsUtil.getControl(menu, id) instanceof TextControl);
		}
		ChildControl ingame = (ChildControl) GraphicsUtil.getControl(load("/ingameMenu.menuex"), 1);
		for (int id = 2; id <= 4; id++)
		{
			assertTrue(GraphicsUtil.getControl(ingame, id) instanceof TextControl);
		}
		ChildControl flags = (ChildControl) GraphicsUtil.getControl(load("/languageExport.menuex"), 6);
		// The ids in the order of the container's items, so getItem(i) is matched against getId.
		int[] ids = { 4, 17, 11, 23, 8, 14, 20, 26 };
		assertEquals(ids.length, flags.getCount());
		for (int i = 0; i < ids.length; i++)
		{
			assertEquals(ids[i], flags.getItem(i).getId());
			assertTrue(flags.getItem(i) instanceof ToggleIconControl);
		}
	}

	@Test
	public void keysSkipHiddenItemsAndFireHandsTheFocusedOne() throws Exception
	{
		ChildControl root = load("/menu_2.menuex");
		ChildControl menu = (ChildControl) GraphicsUtil.getControl(root, 1);
		assertEquals(2, menu.getSelected().getId());
		assertTrue(menu.getSelected().isFocused());
		GraphicsUtil.getControl(root, 3).setVisible(false);
		// Each key is passed as a key code with its Canvas game action; -2 is the same DOWN code
		// Driver uses.
		root.keyPressed(-2, Canvas.DOWN);
		assertEquals(4, menu.getSelected().getId());
		assertFalse(GraphicsUtil.getControl(root, 2).isFocused());
		root.keyPressed(-1, Canvas.UP);
		// From 4, with 3 hidden, the first UP lands on 2. A second UP finds nothing above 2 and
		// returns false, leaving the selection where it is.
		assertFalse(root.keyPressed(-1, Canvas.UP));
		assertEquals(2, menu.getSelected().getId());
		root.keyPressed(-5, Canvas.FIRE);
		assertEquals(2, heard.getId());
		assertSame(menu.getSelected(), heard.getItem());
	}

	@Test
	public void aTapPicksTheTappedItemAndADragOffItPicksNone() throws Exception
	{
		ChildControl root = load("/menu_2.menuex");
		Control help = GraphicsUtil.getControl(root, 5);
		tap(root, help);
		assertEquals(5, heard.getId());
		assertTrue(help.isFocused());
		heard = null;
		Control exit = GraphicsUtil.getControl(root, 6);
		// Pressing on one item and releasing on another reports nothing, so heard stays null.
		root.pointerPressed(exit.getScreenX() + 1, exit.getScreenY() + 1);
		root.pointerReleased(help.getScreenX() + 1, help.getScreenY() + 1);
		assertNull(heard);
	}

	@Test
	public void focusScrollsTheFlagsAndTapsFollowTheScroll() throws Exception
	{
		ChildControl root = load("/languageExport.menuex");
		ChildControl flags = (ChildControl) GraphicsUtil.getControl(root, 6);
		// Seven DOWNs go from item 0, id 4, to item 7, id 26, the last of the eight.
		for (int i = 0; i < 7; i++)
		{
			root.keyPressed(-2, Canvas.DOWN);
		}
		assertEquals(26, flags.getSelected().getId());
		assertTrue(flags.getScrollY() > 0);
		Control thai = flags.getSelected();
		// Scrolling must keep the whole focused item inside the container's box.
		assertTrue(thai.getScreenY() + thai.getHeight() <= flags.getScreenY() + flags.getHeight());
		// Item 6 is tapped where its scrolled screen position puts it, and it gives id 20.
		tap(root, flags.getItem(6));
		assertEquals(20, heard.getId());
	}
}
