package gfx;

import javax.microedition.lcdui.Graphics;

/**
 * Plays one animation of a sheet, one tick per paint.
 */
public final class Sprite
{
	private ScreenInfo sheet;
	private int type;
	private int step;
	private int tick;
	private boolean finished;
	private SpriteListener listener;

	public Sprite(ScreenInfo sheet, int animation)
	{
		this.sheet = sheet;
		type = animation;
	}

	/**
	 * Draws the current frame with its top left at x, y, then advances one tick. Without loop
	 * the sprite stops after its last frame and draws nothing more until reset.
	 */
	public void paint(Graphics g, int x, int y, int transform, boolean loop)
	{
		if (finished)
		{
			return;
		}
		if (step == 0 && tick == 0 && listener != null)
		{
			listener.onSpriteStarted(this);
		}
		sheet.drawFrame(g, getFrame(), x, y, transform, 0);
		if (++tick < sheet.animTicks[type][step])
		{
			return;
		}
		tick = 0;
		if (listener != null)
		{
			listener.onFrameEnded(this);
		}
		if (++step == getLength())
		{
			if (loop)
			{
				step = 0;
			}
			else
			{
				step--;
				finished = true;
			}
		}
	}

	public boolean isFinished()
	{
		return finished;
	}

	public void reset()
	{
		step = 0;
		tick = 0;
		finished = false;
	}

	public void setListener(SpriteListener listener)
	{
		this.listener = listener;
	}

	public int getLength()
	{
		return sheet.animFrames[type].length;
	}

	public int getType()
	{
		return type;
	}

	public int getFrame()
	{
		return sheet.animFrames[type][step];
	}
}
