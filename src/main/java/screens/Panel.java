package screens;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import com.garlevel.jetpack.GameConfig;
import com.garlevel.jetpack.GameManager;
import media.MenuItem;
import ui.SoftKeyListener;

/**
 * An end-of-run panel over the frozen scene: the left soft key goes home, the right one or fire
 * goes on to the state that the panel names.
 */
abstract class Panel extends MenuItem implements SoftKeyListener
{
	int frames;

	Panel(Object left, Object right)
	{
		super(left, right);
		setListener(this);
	}

	/**
	 * The state that the right soft key leads to.
	 */
	abstract int getNextState();

	/**
	 * The state that the left soft key leads to: the transition to the menu.
	 */
	int getHomeState()
	{
		return 17;
	}

	public final void start()
	{
		frames = 0;
	}

	/**
	 * A dark box across the middle of the screen, height pixels high, with its top returned.
	 */
	final int paintBox(Graphics g, int height)
	{
		int top = (GameConfig.screenHeight - height) >> 1;
		g.setColor(0x1c2c3c);
		g.fillRect(GameConfig.margin, top, GameConfig.screenWidth - (GameConfig.margin << 1), height);
		g.setColor(0xf4e92d);
		g.drawRect(GameConfig.margin, top, GameConfig.screenWidth - (GameConfig.margin << 1) - 1, height - 1);
		frames++;
		return top;
	}

	protected final void onAction(int gameAction, int unused)
	{
		if (gameAction == Canvas.FIRE)
		{
			onSoftKey(1);
		}
	}

	protected final void onPointer(int x, int y)
	{
	}

	public final void onSoftKey(int key)
	{
		GameManager.getInstance().setState(key == 0 ? getHomeState() : getNextState());
	}
}
