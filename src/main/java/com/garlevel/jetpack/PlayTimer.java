package com.garlevel.jetpack;

/**
 * The run's clock: while it is paused the run stands still. Each frame of play is one step of the
 * speed bar (ProgressPanel.tick counts frames).
 */
public final class PlayTimer
{
	private boolean paused;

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
		if (!paused)
		{
			ProgressPanel.tick();
		}
		return !paused;
	}
}
