/*
 * Checks scoring straight on the stage and the level statics, without going through the menus: a
 * star counts once however many updates overlap it, and finishing a level keeps its best medal and
 * stores it in the levels record.
 */
package com.garlevel.jetpack;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;

import org.junit.Test;

import app.stage.StageManager;
import com.garlevel.util.Util;
import emu.Play;

public class ScoreTest
{
	@Test
	public void eachStarCountsOnce() throws Exception
	{
		GameState scene = Play.start();
		StageManager stage = StageManager.getInstance();
		stage.loadSections(0, new ByteArrayInputStream(Play.level(new int[][][] { { { 1, 100, 50 }, { 1, 200, 50 } } })));
		for (int i = 0; i < 3; i++)
		{
			// A 10x10 box at 105, 55 overlaps the star at 100, 50 and not the one at 200; three
			// updates give a score of 10, not 30.
			stage.update(0, 0, 240, 320, 105, 55, 10, 10);
		}
		assertEquals(10, GameState.score);
		assertEquals(1, scene.stars);
		assertEquals("10 ", GameState.prefix);
		scene.reset();
		assertEquals(0, GameState.score);
	}

	@Test
	public void levelEndKeepsTheBestMedal() throws Exception
	{
		Play.start();
		Level.current = 2;
		Level.finish(9, 10);
		// A worse finish after a better one leaves medal 3 both in memory and in the record.
		Level.finish(1, 10);
		assertEquals(3, Level.getMedal(2));
		assertEquals(3, Util.readRecord("levels")[3]);
		Level.current = Level.COUNT - 1;
		Level.finish(6, 10);
		assertEquals(2, Level.getMedal(Level.COUNT - 1));
		assertEquals(4, Level.unlocked);
	}
}
