package com.garlevel.jetpack;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import com.garlevel.util.Util;

import app.stage.StageManager;
import gfx.ScreenInfo;

/**
 * The level of the run, streamed from /level.dat through StageManager: quick play runs its
 * sections at random, endlessly; challenge level n is section n alone, ending at its finish line.
 * Which levels are open and the best medal of each are kept in the record "levels": one byte for
 * the number open, then one medal per level.
 */
public final class Level
{
	/**
	 * The number of challenge levels: the sections of /level.dat.
	 */
	public static final int COUNT = 6;
	/**
	 * The chosen challenge level, from 0.
	 */
	public static int current;
	public static int unlocked = 1;
	private static byte[] medals = new byte[COUNT];
	private static boolean challenge;
	/**
	 * 1 normal, 2 speed boost.
	 */
	private static int mode = 1;
	private static boolean running;
	private static int scrollX;
	private static Vector particles = new Vector();

	static
	{
		byte[] record = Util.readRecord("levels");
		if (record != null)
		{
			unlocked = record[0];
			System.arraycopy(record, 1, medals, 0, COUNT);
		}
	}

	/**
	 * Streams in the level of a new run from its start.
	 */
	final void load()
	{
		try
		{
			InputStream in = new ByteArrayInputStream(ScreenInfo.loadFile("/level.dat"));
			if (challenge)
			{
				StageManager.getInstance().loadSections(current, in);
			}
			else
			{
				StageManager.getInstance().loadSectionsMulti(in, 0);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		scrollX = 0;
		mode = 1;
		running = true;
		particles.removeAllElements();
	}

	final void update()
	{
		if (running)
		{
			scrollX += getSpeed();
		}
	}

	/**
	 * The level's left edge, in level pixels.
	 */
	final int getScrollX()
	{
		return scrollX;
	}

	/**
	 * The level scrolls while running; a dialog stops it until play goes on.
	 */
	public final void setRunning(boolean running)
	{
		Level.running = running;
	}

	public final void setMode(int mode)
	{
		Level.mode = mode;
	}

	public static int getPowerUp()
	{
		return mode;
	}

	/**
	 * Pixels a frame; twice as many in a speed boost.
	 */
	public static int getSpeed()
	{
		return mode == 2 ? 12 : 6;
	}

	/**
	 * Every hit is a blast at the player; a hit that crashed the run (state 20) ends it, and the
	 * player falls.
	 */
	public static void onHit()
	{
		Effects.explode();
		if (GameManager.getInstance().getState() == 20)
		{
			GameState.setState(0);
			running = false;
		}
	}

	/**
	 * Particles start at the player's box in level pixels.
	 */
	public static Vector getParticles()
	{
		return particles;
	}

	public static void setChallengeMode(boolean challenge)
	{
		Level.challenge = challenge;
	}

	public static boolean isChallengeMode()
	{
		return challenge;
	}

	/**
	 * 0 none, 1 bronze, 2 silver, 3 gold.
	 */
	public static int getMedal(int level)
	{
		return medals[level];
	}

	/**
	 * The current level's end is reached: the medal by the share of its stars collected (gold
	 * from nine tenths, silver from six), and the next level opens.
	 */
	static void finish(int stars, int total)
	{
		int medal = stars * 10 >= total * 9 ? 3 : stars * 10 >= total * 6 ? 2 : 1;
		if (medal > medals[current])
		{
			medals[current] = (byte) medal;
		}
		if (current + 1 < COUNT && unlocked < current + 2)
		{
			unlocked = current + 2;
		}
		byte[] record = new byte[COUNT + 1];
		record[0] = (byte) unlocked;
		System.arraycopy(medals, 0, record, 1, COUNT);
		Util.writeRecord("levels", record);
	}

	/**
	 * Moves on to the next level, if there is one (for the next-level panel).
	 */
	public final void nextLevel()
	{
		if (current < COUNT - 1)
		{
			current++;
		}
	}

	/**
	 * The player's animations: ProgressPanel's dialog slides animation 0 across.
	 */
	public final Player getSpriteBank()
	{
		return GameManager.getInstance().scene.player;
	}

	public final ScreenInfo getScreenInfo()
	{
		return GameManager.spriteSheet;
	}
}
