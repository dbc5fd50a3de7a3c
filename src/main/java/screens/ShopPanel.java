/*
 * Draws the level grid and turns keys, taps and soft keys into a chosen box and a state change.
 * loadResources puts the choice back on the first box and loads the grid images before the panel
 * is painted; unloadResources frees those images and the three medal images as well. paintContent
 * and onPointer both place boxes through getCell, getX and getY, so what is drawn and what is
 * hit-tested are the same rectangles. Starting a level stores the choice in Level.current before
 * moving to the transition state.
 */
package screens;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import app.ui.GraphicsUtil;
import com.garlevel.jetpack.GameConfig;
import com.garlevel.jetpack.GameManager;
import com.garlevel.jetpack.Level;
import com.garlevel.util.GameImage;
import ui.SoftKeyListener;
import media.MenuItem;

/**
 * The level choice of the challenges (state 13): a grid of level boxes, locked or open, with the
 * best medal won on each. The keys or a tap move the choice; SELECT, fire or a second tap on the
 * chosen box starts an open level; HOME goes back to the main menu.
 */
public final class ShopPanel extends MenuItem implements SoftKeyListener
{
	private static final int COLUMNS = 3;
	/**
	 * Indexed by Level.getMedal: 0 means no medal, hence null, and 1 to 3 pick bronze, silver and
	 * gold; paintContent reads it only for values above 0.
	 */
	private static final GameImage[] MEDALS = { null, GameConfig.medalBronzeImage, GameConfig.medalSilverImage, GameConfig.medalGoldImage };
	private String title;
	private int selected;

	public ShopPanel(String left, String right, String title)
	{
		super(left, right);
		this.title = title;
		setListener(this);
	}

	public final void loadResources()
	{
		selected = 0;
		GameConfig.levelBoxImage.load();
		GameConfig.lockImage.load();
		GameConfig.unlockImage.load();
		GameConfig.selectionImage.load();
		GameConfig.arrowImage.load();
	}

	public static void unloadResources()
	{
		GameConfig.levelBoxImage.release();
		GameConfig.lockImage.release();
		GameConfig.unlockImage.release();
		GameConfig.selectionImage.release();
		GameConfig.arrowImage.release();
		GameConfig.medalBronzeImage.release();
		GameConfig.medalSilverImage.release();
		GameConfig.medalGoldImage.release();
	}

	private int getCell()
	{
		// One square cell per level, used as both width and height of its box and its tap area.
		return GameConfig.selectionImage.getImage().getWidth() + GameConfig.gap;
	}

	private int getX(int level)
	{
		// Centres the three columns; with screen width 240 and cell 60 the grid starts at (240 -
		// 180) / 2 = 30, and level 4, in column 1, at 30 + 60 = 90.
		return ((GameConfig.screenWidth - getCell() * COLUMNS) >> 1) + level % COLUMNS * getCell();
	}

	private int getY(int level)
	{
		// Rows start below the title, two font heights plus the margin down; level 4 is in row 1,
		// one cell lower than level 0.
		return (GameConfig.primaryFont.getHeight() << 1) + GameConfig.margin + level / COLUMNS * getCell();
	}

	protected final void paintContent(Graphics g)
	{
		GameConfig.primaryFont.setColor(1);
		GameConfig.primaryFont.drawString(g, title, GameConfig.screenWidth >> 1, GameConfig.margin, Graphics.HCENTER | Graphics.TOP);
		for (int i = 0; i < Level.COUNT; i++)
		{
			int x = getX(i);
			int y = getY(i);
			int centreX = x + (getCell() >> 1);
			int centreY = y + (getCell() >> 1);
			if (i == selected)
			{
				GraphicsUtil.drawImage(g, GameConfig.selectionImage.getImage(), centreX, centreY, 0, Graphics.HCENTER | Graphics.VCENTER);
				GraphicsUtil.drawImage(g, GameConfig.arrowImage.getImage(), x, centreY, 0, Graphics.RIGHT | Graphics.VCENTER);
			}
			GraphicsUtil.drawImage(g, GameConfig.levelBoxImage.getImage(), centreX, centreY, 0, Graphics.HCENTER | Graphics.VCENTER);
			GameConfig.primaryFont.setColor(0);
			GameConfig.primaryFont.drawString(g, "" + (i + 1), centreX, centreY, Graphics.HCENTER | Graphics.VCENTER);
			// Levels below Level.unlocked are open; with unlocked 2, levels 0 and 1 (shown as 1
			// and 2) are open.
			GameImage mark = i < Level.unlocked ? GameConfig.unlockImage : GameConfig.lockImage;
			GraphicsUtil.drawImage(g, mark.getImage(), x, y, 0, Graphics.LEFT | Graphics.TOP);
			if (Level.getMedal(i) > 0)
			{
				GraphicsUtil.drawImage(g, MEDALS[Level.getMedal(i)].getImage(), x + getCell() - GameConfig.gap, y + getCell() - GameConfig.gap, 0, Graphics.RIGHT | Graphics.BOTTOM);
			}
		}
	}

	protected final void onAction(int gameAction, int unused)
	{
		if (gameAction == Canvas.FIRE)
		{
			onSoftKey(1);
			return;
		}
		// Left and right move one box, up and down a whole row of COLUMNS; any other action gives
		// 0 and leaves the choice alone.
		int step = gameAction == Canvas.LEFT ? -1 : gameAction == Canvas.RIGHT ? 1 : gameAction == Canvas.UP ? -COLUMNS : gameAction == Canvas.DOWN ? COLUMNS : 0;
		// Only the overall range 0 to COUNT - 1 is checked, so left from a row's first box goes to
		// the previous row's last box: from 3, left gives 2.
		if (selected + step >= 0 && selected + step < Level.COUNT)
		{
			selected += step;
		}
	}

	protected final void onPointer(int x, int y)
	{
		for (int i = 0; i < Level.COUNT; i++)
		{
			if (GraphicsUtil.contains(getX(i), getY(i), getCell(), getCell(), x, y))
			{
				// Compared before the assignment below, so only a tap on the box already chosen
				// starts it; a first tap just chooses it.
				if (i == selected)
				{
					onSoftKey(1);
				}
				selected = i;
			}
		}
	}

	/**
	 * A locked level does not start.
	 */
	public final void onSoftKey(int key)
	{
		if (key == 0)
		{
			// HOME goes to state 4, the main menu.
			GameManager.getInstance().setState(4);
		}
		else if (selected < Level.unlocked)
		{
			// Set before the state change so the transition into play loads the chosen level.
			Level.current = selected;
			GameManager.getInstance().setState(18);
		}
	}
}
