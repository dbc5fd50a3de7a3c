/*
 * Plays challenge mode as a user would, with JUnit running the methods in name order, so the
 * prefixes a_ to f_ fix the order and each step starts where the last left the canvas. The menu is
 * reached once for the whole class, and the steps share Driver's static canvas and the static
 * level and score values, so one step run alone does not start from the state it expects. Crashes
 * are made with PlayTest.crash instead of flying into an obstacle.
 */
package com.garlevel.jetpack;

import static com.garlevel.jetpack.Driver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.garlevel.util.Util;
import entity.Sprite;
import items.ItemFactory;

/**
 * The challenges from the main menu, one job a step.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChallengeTest
{
	@BeforeClass
	public static void toTheMenu() throws Exception
	{
		toMenu();
	}

	@Test
	public void a_lockedLevelDoesNotStartOpenOneDoes() throws Exception
	{
		key(DOWN);
		key(FIRE);
		assertEquals(13, gm.getState());
		// Only one level is open at the start, which the next steps rely on.
		assertEquals(1, Level.unlocked);
		key(RIGHT);
		// SOFT2 on a level that is not open leaves the canvas in state 13.
		key(SOFT2);
		assertEquals(13, gm.getState());
		key(SOFT1);
		assertEquals(4, gm.getState());
		key(DOWN);
		key(FIRE);
		back();
		assertEquals(4, gm.getState());
		key(DOWN);
		key(FIRE);
		// LEFT goes back to the first level, which is open, so FIRE starts it in play state 5.
		key(LEFT);
		key(FIRE);
		waitFor(5);
		assertTrue(Level.isChallengeMode());
		assertEquals(0, Level.current);
	}

	@Test
	public void b_pauseInAChallengeUsesItsMenu() throws Exception
	{
		key(SOFT2);
		assertEquals(16, gm.getState());
		key(FIRE);
		assertEquals(5, gm.getState());
		gm.hideNotify();
		assertEquals(16, gm.getState());
		key(FIRE);
	}

	@Test
	public void c_hitLosesAndRetryByKeysReplays() throws Exception
	{
		PlayTest.crash(0);
		waitFor(11);
		key(SOFT2);
		waitFor(5);
		assertEquals(0, Level.current);
		assertTrue(Level.isChallengeMode());
	}

	@Test
	public void d_levelEndOpensTheNextLevel() throws Exception
	{
		Sprite finish = new Sprite();
		finish.setEntity(ItemFactory.create(ItemFactory.FINISH));
		// Hitting a finish item ends the level, opens one more and stores that count as the first
		// byte of the levels record.
		gm.scene.onHit(finish);
		assertEquals(12, gm.getState());
		assertEquals(2, Level.unlocked);
		assertEquals(2, Util.readRecord("levels")[0]);
		key(SOFT2);
		waitFor(5);
		assertEquals(1, Level.current);
	}

	@Test
	public void e_tapRetryGoesThroughTapToStart() throws Exception
	{
		PlayTest.crash(0);
		waitFor(11);
		// Taps near the bottom corners of the 240x320 screen, where the soft keys sit.
		tap(235, 315);
		assertEquals(14, gm.getState());
		tap(120, 160);
		assertEquals(5, gm.getState());
		assertEquals(1, Level.current);
	}

	@Test
	public void f_bestQuickPlayRunShowsTheScoreScreen() throws Exception
	{
		key(SOFT2);
		key(DOWN);
		key(DOWN);
		key(FIRE);
		waitFor(4);
		key(FIRE);
		waitFor(5);
		// A score 10 above the best makes this run the new best.
		PlayTest.crash(GameState.highScore + 10);
		waitFor(9);
		tap(5, 315);
		assertEquals(10, gm.getState());
		key(FIRE);
		waitFor(4);
	}
}
