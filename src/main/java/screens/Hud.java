package screens;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.ui.GraphicsUtil;
import com.garlevel.jetpack.GameConfig;
import com.garlevel.jetpack.GameManager;
import com.garlevel.util.Util;
import gfx.Font;

/**
 * The score screen (state 10): the best score, as it was when the screen opened, under its title;
 * the replay panel's HOME leads here after a run that made it. The icon in the top right corner,
 * fire or a soft key goes back to the main menu through the transition that frees the run.
 */
public final class Hud
{
	private GameManager gm;
	private Font titleFont;
	private Font font;
	private Image icon;
	private int highScore;

	public Hud(GameManager gm, Font titleFont, Font font, Image icon)
	{
		this.gm = gm;
		this.titleFont = titleFont;
		this.font = font;
		this.icon = icon;
	}

	public final void setHighScore(int highScore)
	{
		this.highScore = highScore;
	}

	public final void paint(Graphics g)
	{
		int middle = GameConfig.screenHeight >> 1;
		titleFont.setColor(1);
		titleFont.drawString(g, (String) gm.getStrings().getItems().elementAt(10), GameConfig.screenWidth >> 1, middle, Graphics.HCENTER | Graphics.BOTTOM);
		titleFont.setColor(0);
		titleFont.drawString(g, "" + highScore, GameConfig.screenWidth >> 1, middle + GameConfig.gap, Graphics.HCENTER | Graphics.TOP);
		font.setColor(0);
		font.drawString(g, (String) gm.getStrings().getItems().elementAt(17), GameConfig.screenWidth - 2, GameConfig.screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
		GraphicsUtil.drawImage(g, icon, GameConfig.screenWidth - icon.getWidth() - GameConfig.margin, GameConfig.margin);
	}

	public final void keyPressed(int gameAction, int keyCode)
	{
		if (Util.isFireKey(keyCode, gameAction) || Util.isLeftSoftKey(keyCode) || Util.isRightSoftKey(keyCode))
		{
			gm.setState(17);
		}
	}

	public final void pointerPressed(int x, int y)
	{
		if (GraphicsUtil.contains(GameConfig.screenWidth - icon.getWidth() - GameConfig.margin, GameConfig.margin, icon.getWidth(), icon.getHeight(), x, y))
		{
			gm.setState(17);
		}
	}

	public final void pointerDragged(int x, int y)
	{
		pointerPressed(x, y);
	}
}
