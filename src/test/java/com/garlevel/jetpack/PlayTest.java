/*
 * Plays quick play from the main menu in name order, each step starting in the state the last one
 * left. crash stands for an obstacle ending the run: it sets the canvas to state 20 and the score,
 * then calls Level.onHit. ChallengeTest uses it as well.
 */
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

	/** What an obstacle does when it crashes the run, with the run's score then (play stands still in state 20). */
	static void crash(int score) throws Exception
	{
		gm.setState(20);
		GameState.score = score;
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
		// Holds fire for at most 100 frames, until the player is at least 20 pixels higher on
		// screen; after release it waits for y to grow again.
		for (int i = 0; i < 100 && gm.scene.player.getY() > y - 20; i++)
		{
			frames(1);
		}
		assertTrue(gm.scene.player.getY() <= y - 20);
		gm.keyReleased(FIRE);
		y = gm.scene.player.getY();
		for (int i = 0; i < 100 && gm.scene.player.getY() <= y; i++)
		{
			frames(1);
		}
		assertTrue(gm.scene.player.getY() > y);
	}

	@Test
	public void b_fullSpeedBarOpensItsDialog() throws Exception
	{
		// A hundred ticks of the progress panel move the canvas into state 20; FIRE then goes back
		// to play.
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
		// A best score of 0 makes 70 the new best, which the record holds as the decimal text
		// "70".
		GameState.highScore = 0;
		crash(70);
		waitFor(9);
		assertEquals("70", new String(Util.readRecord("HighScoreDB")));
		key(SOFT2);
		waitFor(5);
		assertEquals(0, GameState.score);
		// A lower score of 30 leaves the best at 70.
		crash(30);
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
		// In state 15 the scene's timer is paused; FIRE resumes it, and hideNotify brings the
		// pause back.
		assertTrue(gm.scene.timer.isPaused());
		key(FIRE);
		assertEquals(5, gm.getState());
		assertFalse(gm.scene.timer.isPaused());
		gm.hideNotify();
		assertEquals(15, gm.getState());
		// The second item toggles the sound, turning its label into string 55; the third item goes
		// back to the menu in state 4.
		key(DOWN);
		key(FIRE);
		assertEquals(text(55), label("ingameLabel"));
		key(DOWN);
		key(FIRE);
		waitFor(4);
	}
}
