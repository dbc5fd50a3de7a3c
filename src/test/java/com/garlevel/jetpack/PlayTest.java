package com.garlevel.jetpack;

import static com.garlevel.jetpack.Driver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.garlevel.util.Util;

/**
 * Quick play from the main menu, one job a step.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest
{
	@BeforeClass
	public static void toTheMenu() throws Exception
	{
		toMenu();
	}

	/** What an obstacle does when it crashes the run. */
	static void crash() throws Exception
	{
		gm.setState(20);
		Level.onHit();
	}

	@Test
	public void a_quickPlayRisesWhileFireIsHeld() throws Exception
	{
		key(FIRE);
		waitFor(5);
		assertFalse(Level.isChallengeMode());
		frames(10);
		int y = gm.scene.player.getY();
		gm.keyPressed(FIRE);
		frames(8);
		assertTrue(gm.scene.player.getY() < y);
		y = gm.scene.player.getY();
		gm.keyReleased(FIRE);
		frames(30);
		assertTrue(gm.scene.player.getY() > y);
	}

	@Test
	public void b_fullSpeedBarOpensItsDialog() throws Exception
	{
		for (int i = 0; i < 100; i++)
		{
			ProgressPanel.tick();
		}
		waitFor(20);
		key(FIRE);
		waitFor(5);
	}

	@Test
	public void c_crashShowsReplayAndKeepsTheBestScore() throws Exception
	{
		GameState.highScore = 0;
		GameState.score = 70;
		crash();
		waitFor(9);
		assertEquals("70", new String(Util.readRecord("HighScoreDB")));
		GameState.score = 30;
		key(SOFT2);
		waitFor(5);
		assertEquals(0, GameState.score);
		crash();
		waitFor(9);
		assertEquals(70, GameState.highScore);
	}

	@Test
	public void d_homeLeadsToTheMenu() throws Exception
	{
		key(SOFT1);
		waitFor(4);
		assertFalse(GameConfig.splashImage.isNotLoaded());
	}

	@Test
	public void e_ingameMenuResumesTogglesSoundAndQuits() throws Exception
	{
		key(FIRE);
		waitFor(5);
		key(SOFT1);
		assertEquals(15, gm.getState());
		assertTrue(gm.scene.timer.isPaused());
		key(FIRE);
		assertEquals(5, gm.getState());
		assertFalse(gm.scene.timer.isPaused());
		gm.hideNotify();
		assertEquals(15, gm.getState());
		key(DOWN);
		key(FIRE);
		assertEquals(text(55), label("ingameLabel"));
		key(DOWN);
		key(FIRE);
		waitFor(4);
	}
}
