package com.garlevel.jetpack;

/**
 * The run's clock: while it is paused the run stands still. Each second of play is one step of the
 * speed bar (ProgressPanel.tick).
 */
public final class PlayTimer
{
	private boolean paused;
	private int frames;

	public final boolean isPaused()
	{
		return paused;
	}

	public final void resume()
	{
		paused = false;
	}

	final void pause()
	{
		paused = true;
	}

	/**
	 * False while paused.
	 */
	final boolean tick()
	{
		if (!paused && ++frames % GameConfig.fps == 0)
		{
			ProgressPanel.tick();
		}
		return !paused;
	}
}
