/*
 * Runs the whole game from one canvas. A background thread paces frames, requests repaints and
 * loads resources in stages. paint first advances the current state's logic and then draws it. A
 * single integer state picks which panel gets paint, key and pointer events, and setState is the
 * one method that changes it, running entry actions such as sounds, menu resets and high-score
 * saving. When Util.rotated is set, drawing goes through an off-screen buffer turned 90 degrees,
 * and pointer coordinates are mapped back to match.
 */
package com.garlevel.jetpack;

import com.garlevel.util.Util;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import screens.MenuController;

public final class GameCanvas extends Canvas implements Runnable {

	/**
	 * Created lazily by getInstance; peekInstance reads it without creating one.
	 */
	private static GameCanvas instance = null;
	/**
	 * Changed only through setState, so that each state's entry actions run.
	 */
	private int state = STATE_LOADING;
	private static final int STATE_LOADING = 0;
	public static final int STATE_GAME = 1;
	public static final int STATE_PLAY = 2;
	public static final int STATE_CREDITS = 4;
	public static final int STATE_HELP = 3;
	public static final int STATE_RESET = 5;
	public static final int STATE_LEVEL_REPLAY = 6;
	public static final int STATE_PLAY_TO_MENU_FALL = 11;
	public static final int STATE_IDLE_PLAY_TO_MENU = 13;
	public static final int STATE_PLAY_TO_MENU_TRANSITION = 12;
	public static final int STATE_GAME_TO_PLAY_TRANS = 17;
	public static final int STATE_SCORE_SCREEN = 7;
	public static final int STATE_GAME_LOST = 8;

	public static final int STATE_NEXT_LEVEL = 9;

	public static final int STATE_MAIN_MENU = 10;

	public static final int STATE_INTRO = 16;

	MenuController introScreen;
	
	public GameState playScreen;
	
	screens.ProgressBar replayMenu;
	private screens.ProgressBar nextMenu;
	private screens.BonusPanel lostMenu;
	public screens.MenuPanel softKeys;
	public screens.ShopPanel mainMenu;
	private screens.TextPanel creditsScreen;
	private screens.TextPanel helpScreen;
	private screens.InfoPanel selectMenu;
	/**
	 * Created on the first rotated paint, sized screenHeight by screenWidth, because those config
	 * fields hold the canvas dimensions swapped.
	 */
	private Image backBuffer;
	private screens.Backdrop background;
	/**
	 * Offset shared by the intro bounce and the STATE_GAME slide; setState resets it to margin on
	 * every state change.
	 */
	private int scrollX = GameConfig.margin;
	private boolean bounceUp = true;
	private boolean firstFrame = true;
	/**
	 * Start time that waitMinimumTime measures from.
	 */
	private long loadStartTime;
	public static gfx.ScreenInfo sparkEffects;
	private static String highScoreKey = "HighScoreDB";
	/**
	 * Static and set by any pointer press; nothing shown here clears it.
	 */
	private static boolean touched = false;
	private screens.Hud scoreScreen;
	private long lastFrameTime = 0;
	/**
	 * Holds how long the previous loop iteration took, which the pacing check in run uses.
	 */
	private long frameElapsed;
	/**
	 * Set at the end of intro loading; intro input only leaves the intro once it is true, and it
	 * keeps the intro load branch from running again.
	 */
	private boolean loaded = false;
	/**
	 * Set once the splash has slid fully away, so it is neither drawn nor reloaded again.
	 */
	private boolean levelEnded = false;

	// states that start a TransitionTask when entered
	private int[] screenIds = { 15, 14 };

	private GameCanvas() {
		setFullScreenMode(true);
		// The config fields take the swapped canvas dimensions; run reads them again after
		// loading, once full-screen mode has taken effect.
		GameConfig.screenWidth = getHeight();
		GameConfig.screenHeight = getWidth();
		com.garlevel.util.DeviceUtil.init();
		com.garlevel.util.DeviceUtil.setCanvas(this);
		new Thread(this).start();
	}

	/**
	 * Synchronized so that concurrent first calls create one canvas and start one loop thread.
	 */
	public static synchronized GameCanvas getInstance() {
		if (instance == null) {
			instance = new GameCanvas();
		}
		return instance;
	}

	public final void run() {
		while (true) {
			try {
				long start = System.currentTimeMillis();

				// Waits out frameDelay, but skips the wait when the previous iteration took at
				// least half of it. If frameDelay were 40 and the last iteration took 25 ms, then
				// 25 >= 20 and the loop breaks at once.
				while (System.currentTimeMillis() - start < GameConfig.frameDelay) {
					if (frameElapsed >= GameConfig.frameDelay >> 1) {
						break;
					}
					Thread.yield();
				}

				frameElapsed = System.currentTimeMillis();

				// repaint only queues a paint on the UI thread; the loading below runs on this
				// thread meanwhile.
				repaint();

				try {
					GameCanvas canvas = this;

					// Loading stage: two waits in a row keep the logo up for at least about three
					// seconds, and the dimensions are re-read afterward.
					if (canvas.state == 0) {
						canvas.loadStartTime = System.currentTimeMillis();
						canvas.waitMinimumTime();
						canvas.loadStartTime = System.currentTimeMillis();
						canvas.waitMinimumTime();
						GameConfig.screenHeight = canvas.getWidth();
						GameConfig.screenWidth = canvas.getHeight();
						GameConfig.initLayout();
						GameConfig.primaryFont = new gfx.Font(gfx.ScreenInfo.loadFile("/mainfont.GT"), "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*()_+:-\\?,.~<>'", true);
						GameConfig.splashImage.load();
						canvas.background = new screens.Backdrop();
						// The state moves to intro before sounds load, so the next paint shows the
						// intro while loading continues.
						canvas.setState(STATE_INTRO);

						audio.Dispatcher.getInstance().loadSounds();
					} else if (canvas.state == STATE_INTRO && !canvas.loaded) {

						// Intro stage: runs once, because loaded becomes true at its end;
						// restarting the timer makes the intro last at least 1.5 s including this
						// loading.
						canvas.loadStartTime = System.currentTimeMillis();

						// Dropping the logo lets it be reclaimed; drawState reloads it only while
						// in the loading state.
						GameConfig.background = null;

						GameConfig.secondaryFont = new gfx.Font(gfx.ScreenInfo.loadFile("/softkeyfont.GT"), "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*()_+:-\\?,.~<>\u00e2\u20ac\u2122", true);

						canvas.softKeys = new screens.MenuPanel(GameConfig.primaryFont, GameConfig.mainMenuText, null, "SELECT");

						canvas.introScreen = new MenuController();

						canvas.playScreen = new GameState(null, GameConfig.pauseImage);

						canvas.replayMenu = new screens.ProgressBar(GameConfig.primaryFont, GameConfig.replayText, "HOME", "REPLAY");
						canvas.nextMenu = new screens.ProgressBar(GameConfig.primaryFont, GameConfig.nextLevelText, "HOME", "NEXT");
						canvas.lostMenu = new screens.BonusPanel("You lost the challenge.", "HOME", "RETRY");
						canvas.mainMenu = new screens.ShopPanel("HOME", "SELECT", "CHALLENGE");
						String inf = "JETPACK SOLDIER \n Version 1.0 ~ 2012 \nSample Studio Co.\n www.studio.example info@studio.example" + " \n\n PROGRAMMER \n Mr.John Doe \n\n ART DIRECTOR \n Jane Roe \n" + " \n QUALITY ASSUR.\n Alex Smith \n\n C.T.O. \n Sam Brown \n\n LEVEL DESIGNER\n Chris Green\n\n" + "SOUND DESIGNER \n Sample Audio Co.";
						canvas.creditsScreen = new screens.TextPanel(GameConfig.secondaryFont, null, "MENU", "CREDITS", inf);

						canvas.helpScreen = new screens.TextPanel(GameConfig.secondaryFont, null, "MENU", "HELP", "1) Press Fire \\ Tap the screen to use your Jet Pack and collect maximum Stars. \n\n 2) Avoid crashing with the object by flying over them.");
						canvas.selectMenu = new screens.InfoPanel(GameConfig.primaryFont, GameConfig.ingameMenuText, null, "SELECT");
						sparkEffects = new gfx.ScreenInfo();
						sparkEffects.load(gfx.ScreenInfo.loadFile("/spark.GT"), true);
						canvas.scoreScreen = new screens.Hud(GameManager.getInstance(), GameConfig.primaryFont, GameConfig.secondaryFont, GameConfig.pauseImage.getImage());
						
						canvas.mainMenu.loadResources();
						canvas.nextMenu.reset();

						// loaded is set before the final wait, so a fire key or touch can already
						// leave the intro during that sleep.
						canvas.loaded = true;
						canvas.waitMinimumTime();
						audio.Dispatcher.getInstance().stop();
						audio.Dispatcher.getInstance().play(0);
					}

				} catch (Error e) {
					// An Error thrown while loading shows an alert that stays until dismissed and
					// then returns to this canvas; the state is unchanged, so the same stage runs
					// again on the next loop.
					Alert alert = new Alert("Error", "Error while loading: " + e.getMessage(), null, AlertType.ERROR);
					alert.setTimeout(Alert.FOREVER);
					Display.getDisplay(JetPackMidlet.getInstance()).setCurrent(alert, this);
				}

				// Measures this iteration for the next pacing check.
				frameElapsed = System.currentTimeMillis() - lastFrameTime;
				lastFrameTime = System.currentTimeMillis();

			} catch (Exception e) {
				// Exceptions are logged and the loop never exits.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sleeps whatever remains of 1500 ms since loadStartTime. For example, started 400 ms ago, it
	 * sleeps 1100 ms; past 1500 ms, it does not sleep.
	 */
	private void waitMinimumTime() {
		if (System.currentTimeMillis() - loadStartTime < 1500) {
			try {
				Thread.sleep(1500L - (System.currentTimeMillis() - loadStartTime));
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Only draws; paint applies the state updates before calling this. Because of the swapped
	 * fields, screenHeight is used as the drawing width.
	 */
	private void drawState(Graphics g) {
		GameCanvas canvas = this;

		switch (canvas.state) {
		case STATE_LOADING:
			if (GameConfig.background == null) {
				try {
					GameConfig.background = Image.createImage("/appOn-logo.png");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			g.setColor(0xffffff);
			g.fillRect(0, 0, GameConfig.screenHeight, GameConfig.screenWidth);

			// The logo is drawn turned 90 degrees and centred; the turn swaps its sides, so its
			// height offsets x and its width offsets y.
			g.drawRegion(GameConfig.background, 0, 0, GameConfig.background.getWidth(), GameConfig.background.getHeight(), Sprite.TRANS_ROT90, (GameConfig.screenHeight >> 1) - (GameConfig.background.getHeight() >> 1),
					(GameConfig.screenWidth >> 1) - (GameConfig.background.getWidth() >> 1), 0);
			break;

		case STATE_INTRO:
			canvas.background.paint(g);
			// The splash is centred horizontally and placed vertically at the bouncing scrollX.
			g.drawImage(GameConfig.splashImage.getImage(), (GameConfig.screenHeight >> 1) - (GameConfig.splashImage.getImage().getWidth() >> 1), canvas.scrollX, 0);
			GameConfig.primaryFont.setStyle(1);
			// blink the prompt while the title bounces
			if (canvas.scrollX % 2 == 0) {
				GameConfig.primaryFont.drawString(g, "TOUCH \\ FIRE TO CONTINUE", 0, GameConfig.screenWidth - (GameConfig.primaryFont.getHeight() << 1), GameConfig.screenHeight, GameConfig.primaryFont.getHeight() << 1, Graphics.TOP | Graphics.HCENTER);
			}
			break;
			
		case STATE_GAME:
			canvas.background.paint(g);
			// The first STATE_GAME frame draws no splash.
			if (canvas.firstFrame) {
				canvas.firstFrame = false;
			} else if (canvas.scrollX > -(GameConfig.screenHeight << 1) && !canvas.levelEnded) {
				// The splash slides left with scrollX until it is more than two screen widths off.
				// The menu below appears once it is past half a width: with screenHeight 240, the
				// menu shows below -120 and the splash stops below -480.
				g.drawImage(GameConfig.splashImage.getImage(), canvas.scrollX, GameConfig.margin << 1, 0);
			}
			if (canvas.scrollX < -(GameConfig.screenHeight >> 1)) {
				GameManager.getInstance().menuRoot.paint(g);
			}
			break;

		case STATE_MAIN_MENU:
			canvas.background.paint(g);
			canvas.mainMenu.paint(g);
			break;
		case STATE_SCORE_SCREEN:
			canvas.background.paint(g);
			canvas.scoreScreen.paint(g);
			break;
		case STATE_PLAY:
		case STATE_RESET:
		case STATE_GAME_TO_PLAY_TRANS:
			// These states keep the game running; the states after them pause it and draw a panel
			// over the frozen frame.
			canvas.playScreen.setRunning(true);
			canvas.playScreen.paint(g);
			break;
		case STATE_PLAY_TO_MENU_FALL:
			canvas.playScreen.setRunning(false);
			canvas.playScreen.paint(g);
			break;
		case STATE_PLAY_TO_MENU_TRANSITION:
			canvas.playScreen.setRunning(false);
			canvas.playScreen.paint(g);
			GameManager.getInstance().ingameMenuRoot.paint(g);
			break;
		case STATE_IDLE_PLAY_TO_MENU:
			canvas.playScreen.setRunning(false);
			canvas.playScreen.paint(g);
			GameManager.getInstance().ingameMenuRoot.paint(g);
			break;
		case STATE_GAME_LOST:
			canvas.playScreen.setRunning(false);
			canvas.playScreen.paint(g);
			canvas.lostMenu.paint(g);
			break;
		case STATE_NEXT_LEVEL:
			canvas.playScreen.setRunning(false);
			canvas.playScreen.paint(g);
			canvas.nextMenu.paint(g);
			break;
		case STATE_LEVEL_REPLAY:
			canvas.playScreen.setRunning(false);
			canvas.playScreen.paint(g);
			canvas.replayMenu.paint(g);
			break;
		case STATE_CREDITS:
			canvas.background.paint(g);
			canvas.creditsScreen.paint(g);
			break;
		case STATE_HELP:
			canvas.background.paint(g);
			canvas.helpScreen.paint(g);
			break;
		// States 14 and 15 are the ids in screenIds, whose entry starts a TransitionTask; both
		// draw introScreen.
		case 14:
		case 15:
			canvas.introScreen.paint(g);
			break;

		default:
			break;
		}
	}

	/**
	 * Runs on the UI thread for each repaint from run: it updates per state, then draws.
	 */
	protected final void paint(Graphics g) {
		try {
			GameCanvas canvas = this;

			switch (canvas.state) {
			case STATE_LOADING:
				// While in the loading state, each paint reads the stored high score; a parse
				// exception is caught below.
				byte[] b = Util.readRecord(highScoreKey);
				if (b != null) {
					GameState.highScore = Integer.parseInt(new String(b));

				}

				break;

			case STATE_GAME:
				// Reloads the splash if it was released (for example by resetLevel) while the
				// slide is still running.
				if (GameConfig.splashImage.isNotLoaded() && !canvas.levelEnded) {
					GameConfig.splashImage.load();
				}
				// Past -2 * screenHeight, the splash is released once; levelEnded stops this from
				// repeating and blocks the reload above.
				if (canvas.scrollX < -(GameConfig.screenHeight << 1) && !canvas.levelEnded) {
					GameConfig.splashImage.release();
					canvas.levelEnded = true;
				}
				// Slides left by two line heights per frame, then falls through to the background
				// update shared with the score screen.
				canvas.scrollX -= GameConfig.lineHeight << 1;

			case STATE_SCORE_SCREEN:
				canvas.background.update();
				break;

			case STATE_PLAY:

				canvas.playScreen.update();

				// While the current score exceeds the high score, replayMenu.position drops by 10
				// every frame.
				if (GameState.highScore < GameState.score) {
					canvas.replayMenu.position -= 10;

				}

				break;

			case STATE_NEXT_LEVEL:

				// Places the player beyond the logical screen width, by an eighth of the physical
				// canvas width.
				canvas.playScreen.player.setX(GameConfig.screenHeight + (getWidth() >> 3));

				break;
			case STATE_CREDITS:
				canvas.background.update();
				break;
			case STATE_HELP:
				canvas.background.update();
				break;
			case STATE_INTRO:
				canvas.background.update();
				// Bounces the title 3 px per frame between margin*2 and an eighth of the splash
				// height; with a 160 px splash, it turns back at 20.
				if (canvas.bounceUp) {
					if (canvas.scrollX < GameConfig.splashImage.getImage().getHeight() >> 3) {
						canvas.scrollX += 3;
					} else
						canvas.bounceUp = false;
				} else if (canvas.scrollX > GameConfig.margin << 1) {
					canvas.scrollX -= 3;
				} else {
					canvas.bounceUp = true;
				}
				break;
			case STATE_MAIN_MENU:
				canvas.background.update();
				break;
			default:
				break;
			}

			// When rotated, draws into the back buffer, then copies it to the screen turned 90
			// degrees.
			if (Util.rotated) {
				if (backBuffer == null) {
					backBuffer = Image.createImage(GameConfig.screenHeight, GameConfig.screenWidth);
				}
				drawState(backBuffer.getGraphics());
				g.drawRegion(backBuffer, 0, 0, backBuffer.getWidth(), backBuffer.getHeight(), Sprite.TRANS_ROT90, 0, 0, 0);
			} else {
				drawState(g);
			}
		} catch (Exception ex) {
			// A failure is logged, leaving that frame partly drawn.
			ex.printStackTrace();
		}
	}

	/**
	 * super.getGameAction can throw for invalid codes; returning MAX_VALUE makes no game action
	 * match.
	 */
	public final int getGameAction(int keyCode) {
		try {
			return super.getGameAction(keyCode);
		} catch (Exception e) {
			return Integer.MAX_VALUE;
		}
	}

	protected final void keyPressed(int keyCode) {
		int val = getGameAction(keyCode);

		// A key with no game action (0) is treated as FIRE.
		if (val == 0) {
			val = Canvas.FIRE;
		}

		switch (state) {
		case STATE_INTRO:
			// The intro is left only on fire, and only after loading has finished.
			if(Util.isFireKey(keyCode, val)){
				if(loaded){
					setState(STATE_GAME);
				}
			}
			break;
		case STATE_GAME:
			GameManager.getInstance().menuRoot.keyPressed(keyCode, val);
			break;
		case STATE_GAME_TO_PLAY_TRANS:
		case STATE_PLAY:
			playScreen.keyPressed(keyCode, val);
			break;

		case STATE_GAME_LOST:
			lostMenu.keyPressed(keyCode, val);
			break;

		case STATE_NEXT_LEVEL:
			nextMenu.keyPressed(keyCode, val);
			break;

		case STATE_LEVEL_REPLAY:
			replayMenu.keyPressed(keyCode, val);
			break;

		case STATE_PLAY_TO_MENU_TRANSITION:

			GameManager.getInstance().ingameMenuRoot.keyPressed(keyCode, val);
			break;
		case STATE_IDLE_PLAY_TO_MENU:

			GameManager.getInstance().ingameMenuRoot.keyPressed(keyCode, val);
			break;

		case STATE_PLAY_TO_MENU_FALL:
			break;
		case STATE_SCORE_SCREEN:
			scoreScreen.keyPressed(val, keyCode);
			break;
		case STATE_CREDITS:
			creditsScreen.keyPressed(keyCode, val);
			break;
		case STATE_HELP:
			helpScreen.keyPressed(keyCode, val);
			break;
		case STATE_MAIN_MENU:
			mainMenu.keyPressed(keyCode, val);
			break;
		case STATE_LOADING:
			break;
		default:
			break;
		}
	}

	protected final void keyReleased(int keyCode) {
		int i = getGameAction(keyCode);
		if (i == 0) {
			i = Canvas.FIRE;
		}
		// Only the play state receives key releases.
		if (state == STATE_PLAY) {
			playScreen.keyReleased(keyCode, i);
		}
	}

	protected final void pointerPressed(int x, int y) {
		// Recorded before any rotation mapping, for every state.
		touched = true;
		int tempY = y;
		int tempX = x;

		// Maps physical coordinates to the logical rotated screen. With screenWidth 320, a press
		// at (10, 50) becomes (50, 310).
		if (Util.rotated) {
			x = tempY;
			y = GameConfig.screenWidth - tempX;
		}

		switch (state) {

		case STATE_INTRO:
			if(loaded){
				setState(STATE_GAME);
			}
			break;
		case STATE_GAME:
			GameManager.getInstance().menuRoot.pointerPressed(x, y);
			break;
		case STATE_GAME_TO_PLAY_TRANS:
		case STATE_PLAY:
			playScreen.pointerPressed(x, y);
			break;
		case STATE_MAIN_MENU:
			mainMenu.pointerPressed(x, y);
			break;
		case STATE_LOADING:
			break;
		case STATE_GAME_LOST:
			lostMenu.pointerPressed(x, y);
			break;
		case STATE_PLAY_TO_MENU_FALL:
			// Any touch during the fall restarts the level in challenge mode and resumes play.
			getInstance().playScreen.reset();

			getInstance().playScreen.getLevel().setChallengeMode(true);

			getInstance().setState(STATE_PLAY);
			break;
		case STATE_NEXT_LEVEL:
			nextMenu.pointerPressed(x, y);
			break;
		case STATE_LEVEL_REPLAY:
			replayMenu.pointerPressed(x, y);
			break;
		case STATE_PLAY_TO_MENU_TRANSITION:
			GameManager.getInstance().ingameMenuRoot.pointerPressed(x, y);
			break;
		case STATE_IDLE_PLAY_TO_MENU:
			GameManager.getInstance().ingameMenuRoot.pointerPressed(x, y);
			break;
		case STATE_SCORE_SCREEN:
			scoreScreen.pointerPressed(x, y);
			break;
		case STATE_CREDITS:
			creditsScreen.pointerPressed(x, y);
			break;
		case STATE_HELP:
			helpScreen.pointerPressed(x, y);
			break;
		default:
			break;
		}
	}

	protected final void pointerDragged(int x, int y) {
		int tempX = x;
		int tempY = y;

		if (Util.rotated) {
			x = tempY;
			y = GameConfig.screenWidth - tempX;
		}

		// Drags are ignored in play and fall; only the text panels and the score screen scroll.
		if (state == STATE_PLAY || state == STATE_PLAY_TO_MENU_FALL) {
			return;
		}
		if (state == STATE_CREDITS) {
			creditsScreen.pointerDragged(x, y);
		} else if (state == STATE_HELP) {
			helpScreen.pointerDragged(x, y);
		} else if (state == STATE_SCORE_SCREEN) {
			scoreScreen.pointerDragged(x, y);
		}
	}

	protected final void pointerReleased(int x, int y) {

		int tempX = x;
		int tempY = y;

		if (Util.rotated) {
			x = tempY;
			y = GameConfig.screenWidth - tempX;
		}

		// Only the play screen receives releases.
		if (state == STATE_PLAY) {
			playScreen.pointerReleased(x, y);
		}
	}

	public final void setState(int state) {
		// Entry actions below run before this.state is assigned, so during them getState still
		// returns the previous state.
		scrollX = GameConfig.margin;
		for (int i = 0; i < screenIds.length; i++) {
			if (screenIds[i] == state) {
				// A TransitionTask is created for ids 14 and 15; the instance is not kept here.
				new TransitionTask(GameManager.getInstance(), state);
			}
		}

		if (state == STATE_GAME_LOST) {
			lostMenu.start();
			try {
				// Pauses 100 ms on the calling thread before the sound plays.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			audio.Dispatcher.getInstance().play(5);
		} else if (state == STATE_NEXT_LEVEL) {
			// Advances the level before the next-level panel starts.
			getInstance().playScreen.getLevel().nextLevel();
			nextMenu.start();
			audio.Dispatcher.getInstance().play(6);
		} else if (state == STATE_GAME) {
			try {
				// softKeys stays null until intro loading, and any exception from reset is
				// ignored.
				softKeys.reset();
			} catch (Exception e) {

			}
			audio.Dispatcher.getInstance().stop();
			audio.Dispatcher.getInstance().play(0);
		} else if (state == STATE_PLAY_TO_MENU_TRANSITION) {
			selectMenu.reset();
		} else if (state == STATE_IDLE_PLAY_TO_MENU) {
			selectMenu.reset();
		} else if (state == STATE_LEVEL_REPLAY) {
			audio.Dispatcher.getInstance().play(5);
			// Saves only when the high score is beaten, as decimal text that paint parses back.
			if (GameState.highScore < GameState.score) {
				GameState.highScore = GameState.score;
				Util.writeRecord(highScoreKey, ("" + GameState.highScore).getBytes());
			}
		} else if (state == STATE_PLAY) {
			audio.Dispatcher.getInstance().play(0);
		} else if (state == STATE_SCORE_SCREEN) {
			audio.Dispatcher.getInstance().stop();
			scoreScreen.setHighScore(GameState.highScore);
		}
		this.state = state;
	}

	public final int getState() {
		return state;
	}

	/**
	 * When the canvas is hidden, audio stops and a running or falling game is paused into a menu
	 * state; challenge mode picks the idle variant.
	 */
	protected final void hideNotify() {
		audio.Dispatcher.getInstance().stop();
		if (state == STATE_PLAY) {
			if (playScreen.getLevel().isChallengeMode()) {
				setState(STATE_IDLE_PLAY_TO_MENU);
			} else {
				setState(STATE_PLAY_TO_MENU_TRANSITION);
			}
		} else if (state == STATE_PLAY_TO_MENU_FALL) {
			setState(STATE_IDLE_PLAY_TO_MENU);
		}
	}

	public final screens.InfoPanel getSelectMenu() {
		return selectMenu;
	}

	public final screens.ShopPanel getMainMenu() {
		return mainMenu;
	}

	public static boolean wasTouched() {
		return touched;
	}

	static GameCanvas peekInstance() {
		return instance;
	}

	/**
	 * Frees the shop menu, splash and backdrop; resetHome reloads the menu and splash but not the
	 * backdrop.
	 */
	static void resetLevel(GameCanvas gc) {
		
		screens.ShopPanel.unloadResources();
		GameConfig.splashImage.release();
		gc.background.release();
	}

	static void resetHome(GameCanvas gc) {
		gc.mainMenu.loadResources();
		GameConfig.splashImage.load();
	}
}
