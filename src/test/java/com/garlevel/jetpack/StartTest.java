/*
 * Follows the start of the game as a user meets it, in name order: first frames, language, title,
 * menu, help, sound and exit. All steps share one MIDlet run, started in the first step. A best
 * score of 1234 goes into the in-memory record store before start, so reading it back proves the
 * startup load. muted reads the audio dispatcher's private flag by reflection.
 */
package com.garlevel.jetpack;

import static com.garlevel.jetpack.Driver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import audio.Dispatcher;
import com.garlevel.util.Util;

/**
 * The start of JetPacktrooper, one job a step, in the order a user meets them.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest
{
	private static boolean muted() throws Exception
	{
		Field field = Dispatcher.class.getDeclaredField("muted");
		field.setAccessible(true);
		return field.getBoolean(Dispatcher.getInstance());
	}

	@Test
	public void a_logoReadsBestScoreThenLanguages() throws Exception
	{
		emu.Phone.init();
		Util.writeRecord("HighScoreDB", "1234".getBytes());
		start(false);
		snapshot();
		// The first painted frame has a white top-left pixel. Once state 1 is reached the same
		// pixel is 0x10202c.
		assertEquals(0xffffff, pixel(0, 0));
		waitFor(1);
		assertEquals(1234, GameState.highScore);
		snapshot();
		assertEquals(0x10202c, pixel(0, 0));
	}

	@Test
	public void b_languageLoadsItsFontsAndStrings() throws Exception
	{
		// DOWN then FIRE picks language index 1, whose first string is the German one checked
		// below.
		key(DOWN);
		key(FIRE);
		waitFor(19);
		assertEquals(1, gm.getStrings().languageIndex);
		assertEquals("Schnellspiel", text(0));
		// The secondary font must be the image cache's page 5.
		assertTrue(GameConfig.primaryFont != null && app.ui.ImageCache.getInstance().getPage(5) == GameConfig.secondaryFont);
	}

	@Test
	public void c_fireOnTitleOpensMenu() throws Exception
	{
		keyUntil(FIRE, 4);
		frames(10);
		assertTrue(gm.menuRoot.getSelected() != null);
	}

	@Test
	public void d_helpAndBack() throws Exception
	{
		key(DOWN);
		key(DOWN);
		key(DOWN);
		key(FIRE);
		assertEquals(6, gm.getState());
		key(SOFT2);
		assertEquals(4, gm.getState());
	}

	@Test
	public void e_soundOffStaysOffUntilOn() throws Exception
	{
		key(DOWN);
		key(DOWN);
		key(FIRE);
		assertEquals(text(55), label("menuLabel"));
		assertTrue(muted());
		// Leaving the menu and coming back must keep both the label and the muted flag.
		gm.setState(6);
		gm.setState(4);
		frames(10);
		assertEquals(text(55), label("menuLabel"));
		assertTrue(muted());
		key(DOWN);
		key(DOWN);
		key(FIRE);
		assertEquals(text(2), label("menuLabel"));
		assertTrue(!muted());
	}

	@Test
	public void f_backInMenuEndsMidlet() throws Exception
	{
		back();
		// Back in the menu ends the MIDlet, so the bridge holds no context for it.
		assertNull(MIDletBridge.getMIDletContext(JetPacktrooper.getInstance()));
	}
}
