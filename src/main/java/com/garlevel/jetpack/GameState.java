package com.garlevel.jetpack;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import app.stage.StageManager;
import audio.Dispatcher;
import com.garlevel.util.GameImage;
import com.garlevel.util.Util;
import dialog.ResultPanel;
import entity.EntityGroup;
import entity.Sprite;
import gfx.ScreenInfo;
import items.ItemFactory;
import obstacle.Particle;
import screens.Backdrop;

/**
 * The play itself: the soldier flies through the level (Level, StageManager) over the backdrop,
 * collects stars and is stopped by the obstacles. update runs a frame of play (state 5), paint
 * draws the scene and, in state 20, the crash fall or the run going on after a dialog. The run's
 * own phase (getState): 0 over, 1 flying, 2 speed boost (started by ProgressPanel).
 */
public final class GameState
{
	public static int score;
	public static int highScore;
	/**
	 * The score as the speed bar's panel shows it, before string 59.
	 */
	public static String prefix = "0 ";
	private static int state;
	public Player player = new Player();
	public PlayTimer timer = new PlayTimer();
	public ResultPanel menu = ResultPanel.getInstance(GameConfig.primaryFont, GameConfig.secondaryFont, 5);
	public Level engine = new Level();
	/**
	 * True while fire or the screen is held: the jetpack works, and a tap does not reach the
	 * speed bar.
	 */
	public boolean busy;
	public int stars;
	/**
	 * Metres flown: eight pixels each.
	 */
	public int distance;
	/**
	 * Stars that have come into view this run.
	 */
	private int starTotal;
	private boolean running;
	private int boost;
	private ScreenInfo sheet;
	private GameImage pauseImage;
	private ProgressPanel progress = new ProgressPanel();
	private Backdrop backdrop = new Backdrop();

	/**
	 * sheet: the panel's frames, null for the game's sheet.
	 */
	public GameState(ScreenInfo sheet, GameImage pauseImage)
	{
		this.sheet = sheet == null ? GameManager.spriteSheet : sheet;
		this.pauseImage = pauseImage;
		progress.setup(GameConfig.secondaryFont, this.sheet);
		StageManager.getInstance().setEventGroup(this);
	}

	public static int getState()
	{
		return state;
	}

	public static void setState(int state)
	{
		GameState.state = state;
	}

	public final Level getLevel()
	{
		return engine;
	}

	public final void setRunning(boolean running)
	{
		this.running = running;
	}

	/**
	 * The figures and the player of a new run.
	 */
	public final void reset()
	{
		score = 0;
		prefix = "0 ";
		state = 1;
		stars = 0;
		distance = 0;
		starTotal = 0;
		busy = false;
		player.reset();
		timer.resume();
		progress.reset();
		menu.reset();
		Effects.clear();
	}

	/**
	 * The last run's level goes; the new run's level streams in.
	 */
	public final void loadLevel()
	{
		engine.load();
	}

	public final void restart()
	{
		reset();
		loadLevel();
	}

	/**
	 * Frees the run's images and effects on the way back to the menu.
	 */
	public final void release()
	{
		Effects.clear();
		Level.getParticles().removeAllElements();
		ProgressPanel.releaseImage();
		backdrop.release();
	}

	/**
	 * A frame of play: the speed boost, the flight, the scroll and the items hit.
	 */
	public final void update()
	{
		if (!timer.tick())
		{
			return;
		}
		if (state == 2 && player.getForm() != 2)
		{
			boost = 3 * GameConfig.fps;
			player.setForm(2);
			Dispatcher.getInstance().play(4);
		}
		else if (state == 2 && --boost <= 0)
		{
			state = 1;
			engine.setMode(1);
			player.setForm(0);
		}
		player.update(busy);
		engine.update();
		distance = engine.getScrollX() >> 3;
		StageManager.getInstance().update(engine.getScrollX(), 0, GameConfig.screenWidth, GameConfig.screenHeight, engine.getScrollX() + player.getX(), player.getY(), player.getWidth(), player.getHeight());
		if (state != 0)
		{
			progress.update();
		}
		backdrop.update();
	}

	public final void paint(Graphics g)
	{
		backdrop.paint(g);
		StageManager.getInstance().paint(g);
		Vector particles = Level.getParticles();
		g.translate(-engine.getScrollX(), 0);
		for (int i = particles.size() - 1; i >= 0; i--)
		{
			((Particle) particles.elementAt(i)).update(g, particles);
		}
		g.translate(engine.getScrollX(), 0);
		if (running && GameManager.getInstance().getState() == 20)
		{
			if (state == 0)
			{
				if (player.fall())
				{
					GameManager.getInstance().setState(Level.isChallengeMode() ? 11 : 9);
				}
			}
			else if (!menu.isVisible() && !menu.isSliding())
			{
				closeDialog();
				GameManager.getInstance().setState(5);
			}
		}
		player.paint(g, state == 0);
		Effects.paint(g);
		progress.render(g, sheet);
		g.drawImage(pauseImage.getImage(), GameConfig.screenWidth - pauseImage.getImage().getWidth(), GameConfig.screenHeight - pauseImage.getImage().getHeight(), 0);
		menu.paint(g);
	}

	public final void keyPressed(int keyCode, int gameAction)
	{
		if (GameManager.getInstance().getState() == 20)
		{
			if (menu.isVisible())
			{
				closeDialog();
			}
		}
		else if (Util.isLeftSoftKey(keyCode) || Util.isRightSoftKey(keyCode))
		{
			pause();
		}
		else if (keyCode == Canvas.KEY_NUM6)
		{
			// the key stands for a tap on the bar
			progress.onPointerPressed(1, sheet.getFrameHeight(1) + 1);
		}
		else if (Util.isFireKey(keyCode, gameAction))
		{
			busy = true;
		}
	}

	public final void keyReleased(int keyCode, int gameAction)
	{
		if (Util.isFireKey(keyCode, gameAction))
		{
			busy = false;
		}
	}

	public final void pointerPressed(int x, int y)
	{
		if (GameManager.getInstance().getState() == 20)
		{
			if (menu.isVisible())
			{
				closeDialog();
			}
		}
		else if (x >= GameConfig.screenWidth - pauseImage.getImage().getWidth() && y >= GameConfig.screenHeight - pauseImage.getImage().getHeight())
		{
			pause();
		}
		else
		{
			int before = state;
			progress.onPointerPressed(x, y);
			busy = state == before;
		}
	}

	public final void pointerReleased(int x, int y)
	{
		busy = false;
		progress.onPointerReleased(x, y);
	}

	/**
	 * A sprite comes into view: it is shown and readied, and its stars are counted.
	 */
	public final void onVisible(Sprite s)
	{
		s.setActive(true);
		s.getEntity().init();
		if (s.getEntity() instanceof EntityGroup)
		{
			Vector children = ((EntityGroup) s.getEntity()).getChildren();
			for (int i = 0; i < children.size(); i++)
			{
				starTotal += isStar((Sprite) children.elementAt(i)) ? 1 : 0;
			}
		}
		starTotal += isStar(s) ? 1 : 0;
	}

	/**
	 * The player hit s (once per sprite): a star is collected; the finish line ends a challenge
	 * level. The obstacles act in their own hit tests.
	 */
	public final void onHit(Sprite s)
	{
		s.setHit(true);
		if (isStar(s))
		{
			s.setActive(false);
			stars++;
			score += 10;
			prefix = score + " ";
			Dispatcher.getInstance().play(2);
		}
		else if (s.getEntity().getType() == ItemFactory.FINISH && state != 0)
		{
			state = 0;
			Level.finish(stars, starTotal);
			GameManager.getInstance().setState(12);
		}
	}

	private static boolean isStar(Sprite s)
	{
		return s.getEntity().getType() == ItemFactory.STAR;
	}

	/**
	 * Play goes on; a key or tap released under the dialog never reached the scene.
	 */
	private void closeDialog()
	{
		menu.hide();
		engine.setRunning(true);
		busy = false;
	}

	private void pause()
	{
		timer.pause();
		GameManager.getInstance().setState(Level.isChallengeMode() ? 16 : 15);
	}
}
