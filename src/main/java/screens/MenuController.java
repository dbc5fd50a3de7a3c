package screens;

import javax.microedition.lcdui.Graphics;

import com.garlevel.jetpack.GameConfig;
import com.garlevel.jetpack.GameManager;

/**
 * The screen of the transition states 17 and 18, shown while TransitionTask loads or frees a run:
 * the loading text over a bar that fills a step each frame.
 */
public final class MenuController
{
	private static int frames;

	public static void reset()
	{
		frames = 0;
	}

	public final void paint(Graphics g)
	{
		int width = GameConfig.screenWidth;
		int height = GameConfig.screenHeight;
		g.setColor(0);
		g.fillRect(0, 0, width, height);
		GameConfig.primaryFont.setColor(0);
		GameConfig.primaryFont.drawString(g, (String) GameManager.getInstance().getStrings().getItems().elementAt(42), width >> 1, height >> 1, Graphics.HCENTER | Graphics.BOTTOM);
		g.setColor(0xf4e92d);
		g.fillRect(width >> 2, (height >> 1) + GameConfig.gap, (width >> 1) * (frames % 16) / 15, GameConfig.gap);
		frames++;
	}
}
