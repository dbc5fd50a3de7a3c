/*
 * Runs the game as one full-screen canvas with a single loop thread. A numeric state drives
 * everything: run() does heavy loading for a state and then moves it on, paint() updates and draws
 * whatever belongs to the current state, and each input callback sends the event to that state's
 * panel. Startup goes from state 3 (logo, high-score read, base resources), to 1 (language
 * screen), to 0 (fonts, strings and menus), to 19 (all screens built, title shown), and then to 4
 * (main menu). The loop thread and the UI thread both read and write state with no locking.
 */
package com.garlevel.jetpack;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import audio.Dispatcher;
import com.garlevel.util.DeviceUtil;
import com.garlevel.util.Util;
import gfx.Font;
import gfx.ScreenInfo;
import app.ui.ChildControl;
import app.ui.GraphicsUtil;
import app.ui.ImageCache;
import screens.Backdrop;
import screens.BonusPanel;
import screens.Hud;
import screens.InfoPanel;
import screens.MenuController;
import screens.MenuPanel;
import screens.ProgressBar;
import screens.ShopPanel;
import screens.TextPanel;
import ui.TextControl;

public final class GameManager
extends Canvas
implements Runnable
{
	/**
	 * Created lazily by getInstance; getCurrent returns it without creating it.
	 */
	private static GameManager instance = null;
	/**
	 * Starts at 3, so the first frames draw the logo. Every switch in run, paint and the input
	 * handlers reads this value, and only setState changes it.
	 */
	private int state = 3;
	public GameState scene;
	ProgressBar replayPanel;
	private ProgressBar nextLevelPanel;
	private BonusPanel bonusPanel;
	public MenuPanel mainMenuPanel;
	public ShopPanel shopPanel;
	private TextPanel creditsPanel;
	private TextPanel helpPanel;
	private InfoPanel infoPanel;
	MenuController loadingScreen;
	private Backdrop backdrop;
	/**
	 * Shared by the state 4 scroll-out and the state 19 bobbing; setState resets it to
	 * GameConfig.margin on every change.
	 */
	private int scrollY = GameConfig.margin;
	private boolean bobUp = true;
	private boolean firstFrame = true;
	
	private long splashStartTime;
	public static ScreenInfo resources;
	/**
	 * The game's own sheet: the player, stars and obstacles.
	 */
	public static ScreenInfo spriteSheet;
	private static String recordStoreName = "HighScoreDB";
	/**
	 * Static and never cleared. It is passed to GraphicsUtil.loadMenu in initLayout, so it only
	 * affects the menus if a touch arrived before the state 0 work ran.
	 */
	private static boolean touched = false;
	private Hud hud;
	ChildControl menuRoot;
	ChildControl ingameMenuRoot;
	private TextLoader textLoader;
	private LanguageMenu strings;
	/**
	 * Flipped only by the two sound menu actions. It picks label item 2 (on) or 55 (off) and stops
	 * showNotify from restarting music.
	 */
	private boolean soundOff = false;
	private long lastFrameTime = 0L;
	/**
	 * Holds the previous loop period in milliseconds, set at the end of each pass. It briefly
	 * holds a timestamp in between.
	 */
	private long frameTime;
	private boolean gameStarted = false;
	private boolean scrollDone = false;
	private ChildControl menuScene;
	private ChildControl ingameMenuScene;
	public TextControl menuLabel;
	private TextControl ingameLabel;
	
	// states whose setup is handed to a TransitionTask
	private int[] exclusiveStates = {
	  18, 17
	};
	
	private GameManager()
	{
		setFullScreenMode(true);
		GameConfig.screenHeight =  getHeight();
		GameConfig.screenWidth = getWidth();
		textLoader = new TextLoader();
		DeviceUtil.init();
		DeviceUtil.setCanvas(this);
		// The loop thread starts last, so textLoader and DeviceUtil are ready before run() first
		// executes.
		new Thread(this).start();
	}

	/**
	 * Synchronized so that two callers cannot create two canvases, each with its own loop thread.
	 */
	public static synchronized  GameManager getInstance() {
		if (instance == null) {
			instance = new GameManager();
		}
		return instance;
	}
	
	/**
	 * Loops forever. Each pass waits, asks for a repaint, does this state's loading work, and then
	 * measures the pass. An exception is printed and the next pass goes ahead.
	 */
	public final void run() {
		while (true) {
			try {
				 long time1 = System.currentTimeMillis();
				 // frameTime does not change inside this loop, so there are two cases. If the
				 // previous pass took at least half of frameDelay, there is no wait at all;
				 // otherwise the thread yields for up to frameDelay ms. Because the measured
				 // period includes this wait, a pass that waited leaves frameTime at frameDelay or
				 // more, and the pass after it skips the wait.
				 while ((System.currentTimeMillis() - time1 < GameConfig.frameDelay) && (frameTime < GameConfig.frameDelay >> 1))
				 {
					 Thread.yield();
				 }
				frameTime = System.currentTimeMillis();				
				// This only schedules paint on the UI thread. The loading below can therefore
				// overlap the drawing of the current state.
				repaint();
				if (this.state == 0)
				{
					// load fonts and texts for the chosen language
					switch (strings.languageIndex)
					{
					case 0:
						GameConfig.primaryFont = new Font(ScreenInfo.loadFile("/mainfont.GT"), this.strings.getFontData(5), true);
						GameConfig.secondaryFont = new Font(ScreenInfo.loadFile("/softkeyfont.GT"), this.strings.getFontData(6), true);
						break;
					case 1:
						GameConfig.primaryFont = new Font(ScreenInfo.loadFile("/font_german_big.GT"), this.strings.getFontData(7), true);
						GameConfig.secondaryFont = new Font(ScreenInfo.loadFile("/font_german_small.GT"), this.strings.getFontData(8), true);
						break;
					case 2:
						GameConfig.primaryFont = new Font(ScreenInfo.loadFile("/font_french_big.GT"), this.strings.getFontData(9), true);
						GameConfig.secondaryFont = new Font(ScreenInfo.loadFile("/font_french_small.GT"), this.strings.getFontData(10), true);
						break;
					case 3:
						GameConfig.primaryFont = new Font(ScreenInfo.loadFile("/font_russian_big.GT"), this.strings.getFontData(11), true);
						GameConfig.secondaryFont = new Font(ScreenInfo.loadFile("/font_russian_small.GT"), this.strings.getFontData(12), true);
						break;
					case 4:
						GameConfig.primaryFont = new Font(ScreenInfo.loadFile("/font_italian_big.GT"), this.strings.getFontData(13), true);
						GameConfig.secondaryFont = new Font(ScreenInfo.loadFile("/font_italian_small.GT"), this.strings.getFontData(14), true);
						break;
					case 5:
						GameConfig.primaryFont = new Font(ScreenInfo.loadFile("/font_polish_big.GT"), this.strings.getFontData(15), true);
						GameConfig.secondaryFont = new Font(ScreenInfo.loadFile("/font_polish_small.GT"), this.strings.getFontData(16), true);
						break;
					case 6:
						GameConfig.primaryFont = new Font(ScreenInfo.loadFile("/font_spainish_big.GT"), this.strings.getFontData(17), true);
						GameConfig.secondaryFont = new Font(ScreenInfo.loadFile("/font_spainish_small.GT"), this.strings.getFontData(18), true);
						break;
					case 7:
					{
						// The same mark table is applied to both Thai fonts, and the small font
						// reuses font data 19 instead of a separate entry.
						int[] thaiMarks = { 3636, 3660, 3657, 3637, 3656, 3635, 3655, 3640, 3639, 3633, 3641, 3638 };
						GameConfig.primaryFont = new Font(ScreenInfo.loadFile("/font_thai_big.GT"), this.strings.getFontData(19), true);
						GameConfig.secondaryFont = new Font(ScreenInfo.loadFile("/font_thai_small.GT"), this.strings.getFontData(19), true);
						GameConfig.primaryFont.setCombiningChars(thaiMarks);
						GameConfig.secondaryFont.setCombiningChars(thaiMarks);
						break;
					}
					// For any other index no font is assigned, so GameConfig keeps whatever fonts
					// it held before.
					default:
						break;
					}
					// This is a static setting, so it applies to every Font instance.
					Font.spacing = -2;
					// This fills strings.items for the chosen language. Every elementAt call below
					// and in the screens reads from it, so all of those indices must exist in the
					// loaded table.
					this.textLoader.load(this.strings.items, "langfilelocalized", this.strings.languageIndex);
					// The third row pairs item 2 with item 55. This is the same on/off pair the
					// sound labels switch between.
					GameConfig.mainMenuText = new String[][] { { (String)this.strings.items.elementAt(0) }, { (String)this.strings.items.elementAt(1) }, { (String)this.strings.items.elementAt(2), (String)this.strings.items.elementAt(55) }, { (String)this.strings.items.elementAt(5) }, { (String)this.strings.items.elementAt(6) } };
					
					GameConfig.replayText = new String[][] { { (String)this.strings.items.elementAt(7) }, { (String)this.strings.items.elementAt(8) }, { (String)this.strings.items.elementAt(9) }, { (String)this.strings.items.elementAt(10) }, { "5000" } };
					
					GameConfig.nextLevelText = new String[][] { { (String)this.strings.items.elementAt(11) }, { (String)this.strings.items.elementAt(12) }, { (String)this.strings.items.elementAt(59) }, { (String)this.strings.items.elementAt(10) }, { "100" } };
					
					GameConfig.lostText = (String)this.strings.items.elementAt(13);
					GameConfig.helpText = this.strings.items.elementAt(14) + "\n" + this.strings.items.elementAt(15);
					
					GameConfig.ingameMenuText = new String[][] { { (String)this.strings.items.elementAt(16) }, { (String)this.strings.items.elementAt(2), (String)this.strings.items.elementAt(55) }, { (String)this.strings.items.elementAt(17) } };
					
					// initLayout needs the fonts and strings set above. After it runs, state 19
					// builds the remaining screens on the next pass.
					initLayout();
					setState(19);
				}
				else if (this.state == 3)
				{
					// the logo has been drawn: load the base resources
					if (GameConfig.background != null)
					{
						// splashStartTime is set just before the check, so enforceSplashDelay
						// sleeps close to the full 1500 ms while the logo stays on screen.
						splashStartTime = System.currentTimeMillis();
						enforceSplashDelay();
						// The dimensions are read again before GameConfig.initLayout uses them.
						GameConfig.screenWidth = getWidth();
						GameConfig.screenHeight = getHeight();
						
						GameConfig.initLayout();
						GameConfig.splashImage.load();
						GameConfig.pauseImage.load();
						
						backdrop = new Backdrop();
						strings = new LanguageMenu();
						// Audio is loaded before the language screen appears, so later play and
						// stop calls have something to act on.
						Dispatcher.getInstance().loadSounds();
						setState(1);
					}
				}
				else if (this.state == 19)
				{
					// build the screens once
					if (!this.gameStarted)
					{
						spriteSheet = new ScreenInfo();
						spriteSheet.load(ScreenInfo.loadFile("/game.GT"), true);
						mainMenuPanel = new MenuPanel(GameConfig.primaryFont, GameConfig.mainMenuText, null, (String)strings.items.elementAt(23));
						loadingScreen = new MenuController();
						scene = new GameState(null, GameConfig.pauseImage);
						replayPanel = new ProgressBar(GameConfig.primaryFont, GameConfig.replayText, (String)strings.items.elementAt(22), (String)strings.items.elementAt(24));
						
						nextLevelPanel = new ProgressBar(GameConfig.primaryFont, GameConfig.nextLevelText, (String)strings.items.elementAt(22), (String)strings.items.elementAt(25));
						
						bonusPanel = new BonusPanel(GameConfig.lostText, (String)strings.items.elementAt(22), (String)strings.items.elementAt(26));
						
						shopPanel = new ShopPanel((String)strings.items.elementAt(22), (String)strings.items.elementAt(23), (String)strings.items.elementAt(27));
						
						creditsPanel = new TextPanel(GameConfig.secondaryFont, null, (String)strings.items.elementAt(17), (String)strings.items.elementAt(4), null);
						
						helpPanel = new TextPanel(GameConfig.secondaryFont, null, (String)strings.items.elementAt(17), (String)strings.items.elementAt(28), GameConfig.helpText);
						
						infoPanel = new InfoPanel(GameConfig.primaryFont, GameConfig.ingameMenuText, null, (String)strings.items.elementAt(23));
						
						resources = new ScreenInfo();
						resources.load(ScreenInfo.loadFile("/spark.GT"), true);
				
						hud = new Hud(instance, GameConfig.primaryFont, GameConfig.secondaryFont, GameConfig.pauseImage.getImage());
						
						shopPanel.loadResources();
						nextLevelPanel.reset();
						gameStarted = true;
						// Clearing background means the state 3 branch would wait for the logo
						// again, and paint would reload it, if state 3 were ever re-entered.
						GameConfig.selectionImage.release();
						GameConfig.arrowImage.release();
						GameConfig.medalBronzeImage.release();
						GameConfig.medalSilverImage.release();
						GameConfig.background = null;
						Dispatcher.getInstance().stop();
						Dispatcher.getInstance().play(0);
					}	
				}
				// Measured from the end of the previous pass, so it includes the wait, the repaint
				// request and the loading work.
				frameTime = (System.currentTimeMillis() - lastFrameTime);
				lastFrameTime = System.currentTimeMillis();				
			}
			catch (Exception exception)
			{
				exception.printStackTrace();
			}
		}
	}
	/**
	 * Sleeps only for what is left of 1500 ms since splashStartTime; for example, 400 ms elapsed
	 * gives a 1100 ms sleep. An interrupted sleep is ignored.
	 */
	private void enforceSplashDelay() {
		if (System.currentTimeMillis() - splashStartTime < 1500) {
			try {
				Thread.sleep(1500 - (System.currentTimeMillis() - splashStartTime));
			}
			catch (Exception exception) {
			}
		}
	}

	/**
	 * Runs an update switch and then a draw switch on the same state. Any exception is printed, so
	 * one bad frame does not stop later repaints.
	 */
	protected final void paint(Graphics graphics)
	{
		try
		{
			// update
			switch (this.state)
			{
			case 3:
				// This runs on every frame in state 3. The record holds the best score as decimal
				// text, written by setState(9), so 1234 is stored as the bytes of "1234".
				byte[] record = Util.readRecord(recordStoreName);
				if (record != null) {
					GameState.highScore = Integer.parseInt(new String(record));
				}
				break;
			case 4:
				// The splash image is reloaded if something unloaded it before the scroll-out
				// finished.
				if ((GameConfig.splashImage.isNotLoaded()) && (!this.scrollDone)) {
					GameConfig.splashImage.load();
				}
				// The splash is freed once scrollY passes minus twice the canvas width. For
				// example, with margin 10, a width of 240 and a lineHeight of 10, this happens
				// after 25 frames at 20 px each.
				if ((this.scrollY < -(GameConfig.screenWidth << 1)) && (!this.scrollDone)) {
					GameConfig.splashImage.release();
					this.scrollDone = true;
				}
				this.scrollY -= (GameConfig.lineHeight << 1);
				backdrop.update();
				break;
			case 5:
				scene.update();
				if (GameState.highScore < GameState.score) {
					// On every frame that the current score is above the stored best,
					// replayPanel.position drops by 10.
					replayPanel.position -= 10;
				}
				break;
			case 6:
				backdrop.update();
				break;
			case 7:
				backdrop.update();
				break;
			case 10:
				backdrop.update();
				break;
			case 12:
				// This parks the player past the right edge. For example, 240 + 240/8 gives an x
				// of 270.
				scene.player.setX(GameConfig.screenWidth + (getWidth() >> 3));
				break;
			case 13:
				backdrop.update();
				break;
			case 19:
				backdrop.update();
				// Moves scrollY up and down by 3 per frame, between GameConfig.margin * 2 and one
				// eighth of the splash height.
				if (bobUp) {
					if (scrollY < GameConfig.splashImage.getImage().getHeight() >> 3) {
						scrollY += 3;
					} else {
						bobUp = false;
					}
				} else if (scrollY > GameConfig.margin << 1) {
					scrollY -= 3;
				} else {
					bobUp = true;
				}
				break;
			case 21:
				GameFlow.update();
				break;
			default:
				break;
			}
			// draw
			switch (this.state)
			{
			case 0:
				backdrop.paint(graphics);
				// While run() loads fonts and strings, the title keeps showing at its current
				// scroll position.
				graphics.drawImage(GameConfig.splashImage.getImage(), (GameConfig.screenWidth >> 1) - (GameConfig.splashImage.getImage().getWidth() >> 1), scrollY, 0);
				break;
			case 1:
				strings.screen.paint(graphics);
				break;
			case 3:
				if (GameConfig.background == null) {
					try {
						GameConfig.background = Image.createImage("/appOn-logo.png");
					} catch (IOException ioException) {
						ioException.printStackTrace();
					}
				}
				// 16777215 is RGB white; the fill covers the canvas and the logo is centred.
				graphics.setColor(16777215);
				graphics.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
				graphics.drawImage(GameConfig.background, GameConfig.screenWidth >> 1, GameConfig.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
				break;
			case 4:
				backdrop.paint(graphics);
				if (this.firstFrame)
				{
					this.firstFrame = false;
				}
				// The menu is drawn only after the scroll passes minus half the canvas width. With
				// the numbers above, that takes 7 frames from the reset value of 10.
				if (scrollY < -(GameConfig.screenWidth >> 1))
				{
					// The sound label is rewritten on every frame from soundOff, so it always
					// matches the current setting.
					if (!soundOff)
					{
						menuLabel.setText((String)strings.items.elementAt(2));
					}
					else
					{
						menuLabel.setText((String)strings.items.elementAt(55));
					}
					menuRoot.paint(graphics);
				}
				break;
			case 5:
			// These states show the scene running, while 9, 11, 12, 14, 15 and 16 freeze it and
			// all but 14 draw an overlay on top.
			case 8:
			case 20:
				scene.setRunning(true);
				scene.paint(graphics);
				break;
			case 6:
				backdrop.paint(graphics);
				helpPanel.paint(graphics);
				break;
			case 7:
				backdrop.paint(graphics);
				creditsPanel.paint(graphics);
				break;
			case 9:
				scene.setRunning(false);
				scene.paint(graphics);
				replayPanel.paint(graphics);
				break;
			case 10:
				backdrop.paint(graphics);
				hud.paint(graphics);
				break;
			case 11:
				scene.setRunning(false);
				scene.paint(graphics);
				bonusPanel.paint(graphics);
				break;
			case 12:
				scene.setRunning(false);
				scene.paint(graphics);
				nextLevelPanel.paint(graphics);
				break;
			case 13:
				backdrop.paint(graphics);
				shopPanel.paint(graphics);
				break;
			case 14:
				scene.setRunning(false);
				scene.paint(graphics);
				break;
			case 15:
				scene.setRunning(false);
				scene.paint(graphics);
				if (!soundOff)
				{
					ingameLabel.setText((String)strings.items.elementAt(2));
				}
				else
				{
					ingameLabel.setText((String)strings.items.elementAt(55));
				}
				ingameMenuRoot.paint(graphics);
				break;
			case 16:
				scene.setRunning(false);
				scene.paint(graphics);
				if (!soundOff)
				{
					ingameLabel.setText((String)strings.items.elementAt(2));
				}
				else
				{
					ingameLabel.setText((String)strings.items.elementAt(55));
				}
				ingameMenuRoot.paint(graphics);
				break;
			case 17:
			case 18:
				loadingScreen.paint(graphics);
				break;
			case 19:
				backdrop.paint(graphics);
				graphics.drawImage(GameConfig.splashImage.getImage(), (GameConfig.screenWidth >> 1) - (GameConfig.splashImage.getImage().getWidth() >> 1), scrollY, 0);
				GameConfig.primaryFont.setStyle(1);
				// blinking prompt
				if (scrollY % 2 ==  0)
				{
					GameConfig.primaryFont.drawString(graphics, (String)strings.items.elementAt(30), 0, GameConfig.screenHeight - (GameConfig.primaryFont.getHeight() << 1), GameConfig.screenWidth, GameConfig.primaryFont.getHeight() << 1, Graphics.HCENTER | Graphics.TOP);
				}
				break;
			case 22:
				GameFlow.screen.paint(graphics);
				break;
			default:
				break;
			}
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}
	
	/**
	 * Loads both menu layouts, fills their labels from the loaded strings, and attaches the
	 * listeners. It must run after strings.items and the fonts are ready.
	 */
	private void initLayout()
	{
		System.out.println("loadMenuContainer====");
	
		GameConfig.ingameMenuScene.load();
		GameConfig.menuScene.load();
		
		// Registers the fonts and images under fixed slots: font page 5, and images 0 and 1.
		ImageCache.getInstance().putPage(5, GameConfig.secondaryFont);
		ImageCache.getInstance().putImage(0, GameConfig.ingameMenuScene.getImage());
		ImageCache.getInstance().putImage(1, GameConfig.menuScene.getImage());
		try
		{
			// The 240 by 320 pair is passed along with the real canvas width and height.
			menuRoot = GraphicsUtil.loadMenu(ScreenInfo.loadFile("/menu_2.menuex"), 240, 320, GameConfig.screenWidth, GameConfig.screenHeight, touched);
			
			menuScene = ((ChildControl)GraphicsUtil.getControl(menuRoot, 1));
		
			// Label ids 2 to 6 match the cases in onMainMenuItem(GameManager, int): quick play,
			// challenges, sound, help and exit.
			TextControl quickPlayLabel = (TextControl)GraphicsUtil.getControl(menuScene, 2);
			quickPlayLabel.setText((String)strings.items.elementAt(0));
			
			TextControl challengesLabel = (TextControl)GraphicsUtil.getControl(menuScene, 3);
			challengesLabel.setText((String)strings.items.elementAt(1));
			
			// Kept as a field because the sound toggle and paint rewrite its text later.
			menuLabel = ((TextControl)GraphicsUtil.getControl(menuScene, 4));
			menuLabel.setText((String)strings.items.elementAt(2));
			
			TextControl helpLabel = (TextControl)GraphicsUtil.getControl(menuScene, 5);
			helpLabel.setText((String)strings.items.elementAt(5));
			
			TextControl exitLabel = (TextControl)GraphicsUtil.getControl(menuScene, 6);
			exitLabel.setText((String)strings.items.elementAt(6));
			// The exit entry is hidden, even though case 6 still handles it.
			exitLabel.setVisible(false);
			
			GraphicsUtil.getControl(menuRoot, 0);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		// This is outside the try block, so it needs the menu above to have loaded.
		menuRoot.setListener(new MainMenuListener(this));
		try
		{
			ingameMenuRoot = GraphicsUtil.loadMenu(ScreenInfo.loadFile("/ingameMenu.menuex"), 240, 320, GameConfig.screenWidth, GameConfig.screenHeight, touched);
			
			ingameMenuScene = ((ChildControl)GraphicsUtil.getControl(ingameMenuRoot, 1));
			
			TextControl resumeLabel = (TextControl)GraphicsUtil.getControl(ingameMenuScene, 2);
			resumeLabel.setText((String)strings.items.elementAt(16));
			
			// Ids 2 to 4 here match the cases in onIngameMenuItem(GameManager, int): resume, sound and
			// quit.
			ingameLabel = ((TextControl)GraphicsUtil.getControl(ingameMenuScene, 3));
			ingameLabel.setText((String)strings.items.elementAt(2));
			
			TextControl quitLabel = (TextControl)GraphicsUtil.getControl(ingameMenuScene, 4);
			quitLabel.setText((String)strings.items.elementAt(17));
			
			GraphicsUtil.getControl(ingameMenuRoot, 0);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		ingameMenuRoot.setListener(new IngameMenuListener(this));
	}
	/**
	 * In MIDP, the base method throws IllegalArgumentException for an invalid key code. Here that
	 * case returns Integer.MAX_VALUE, which matches no state's handling.
	 */
	public final int getGameAction(int keyCode)
	{
		try
		{
			return super.getGameAction(keyCode);
		}
		catch (Exception exception) {}
		return Integer.MAX_VALUE;
	}
	   protected final void keyPressed(int keyCode)
	    {
	        int gameAction = getGameAction(keyCode);
	        // Zero means the key has no game action. Mapping it to FIRE lets any unmapped key act as
	        // select.
	        if(gameAction == 0)
	        {
	            gameAction = FIRE;
	        }
	        switch (state)
	        {
			case 1:
				if (Util.isLeftSoftKey(keyCode)) {
					// The language is taken from the selected child of control 6 before the key is
					// forwarded to the screen.
					strings.setLanguage(((ChildControl)GraphicsUtil.getControl(strings.screen, 6)).getSelected().getId());
				}
				strings.screen.keyPressed(keyCode, gameAction);
				break;
			case 4:
				menuRoot.keyPressed(keyCode, gameAction);
				break;
			case 5:
			case 20:
				System.out.println("key pres===");
				// Key code -10 is never passed to the scene.
				if (keyCode != -10) {
					scene.keyPressed(keyCode, gameAction);
				}
				break;
			case 6:
				System.out.println("creadit key press====");
				helpPanel.keyPressed(keyCode, gameAction);
				break;
			case 7:
				creditsPanel.keyPressed(keyCode, gameAction);
				break;
			case 9:
				replayPanel.keyPressed(keyCode, gameAction);
				break;
			case 10:
				// Hud takes the game action first and the key code second, the reverse of the
				// other panels.
				hud.keyPressed(gameAction, keyCode);
				break;
			case 11:
				bonusPanel.keyPressed(keyCode, gameAction);
				break;
			case 12:
				nextLevelPanel.keyPressed(keyCode, gameAction);
				break;
			case 13:
				shopPanel.keyPressed(keyCode, gameAction);
				break;
			case 14:
				// Keys do nothing here; only a tap leaves state 14.
				break;
			case 15:
				ingameMenuRoot.keyPressed(keyCode, gameAction);
				break;
			case 16:
				ingameMenuRoot.keyPressed(keyCode, gameAction);
				break;
			case 19:
				if (Util.isFireKey(keyCode, gameAction) && gameStarted) {
					setState(4);
				}
				break;
			case 22:
				if (Util.isLeftSoftKey(keyCode)) {
					GameFlow.onLeftSoftKey();
				} else if (Util.isRightSoftKey(keyCode)) {
					GameFlow.onRightSoftKey();
				} else {
					GameFlow.screen.keyPressed(keyCode, gameAction);
				}
				break;
			default:
				break;
			}
	    }
	   protected final void keyReleased(int keyCode)
	    {
	        int gameAction = getGameAction(keyCode);
	        if(gameAction == 0)
	        {
	            gameAction = FIRE;
	        }
	        // Only gameplay needs key releases.
	        if(state == 5)
	        {
	            scene.keyReleased(keyCode, gameAction);
	        }
	    }
	
	protected final void pointerPressed(int x, int y) {
		// This is recorded before dispatch, so a tap on any screen marks the device as
		// touch-capable.
		touched = true;
		switch (state) {
		case 1:
			strings.screen.pointerPressed(x, y);
			break;
		case 4:
			menuRoot.pointerPressed(x, y);
			break;
		case 5:
		case 20:
			System.out.println("engine press===");
			scene.pointerPressed(x, y);
			break;
		case 6:
			helpPanel.pointerPressed(x, y);
			break;
		case 7:
			creditsPanel.pointerPressed(x, y);
			break;
		case 9:
			replayPanel.pointerPressed(x, y);
			break;
		case 10:
			hud.pointerPressed(x, y);
			break;
		case 11:
			bonusPanel.pointerPressed(x, y);
			break;
		case 12:
			nextLevelPanel.pointerPressed(x, y);
			break;
		case 13:
			shopPanel.pointerPressed(x, y);
			break;
		case 14:
			// A tap restarts the level in challenge mode and goes straight back to play.
			getInstance().scene.restart();
			getInstance().scene.getLevel().setChallengeMode(true);
			getInstance().setState(5);
			break;
		case 15:
			ingameMenuRoot.pointerPressed(x, y);
			break;
		case 16:
			ingameMenuRoot.pointerPressed(x, y);
			break;
		case 19:
			if (gameStarted) {
				setState(4);
			}
			break;
		case 22:
			GameFlow.screen.pointerPressed(x, y);
			break;
		default:
			break;
		}
	}
	
	protected final void pointerDragged(int x, int y) {
		// Drags are swallowed in these two states instead of falling through to the checks below.
		if ((this.state == 5) || (this.state == 14)) {
			return;
		}
		if (this.state == 7) {
			this.creditsPanel.pointerDragged(x, y);
			return;
		}
		if (this.state == 6) {
			this.helpPanel.pointerDragged(x, y);
			return;
		}
		if (this.state == 10) {
			this.hud.pointerDragged(x, y);
			return;
		}
		if (this.state == 22) {
			GameFlow.screen.pointerDragged(x, y);
			return;
		}
		if (this.state == 1) {
			this.strings.screen.pointerDragged(x, y);
			return;
		}
		if (this.state == 4) {
			this.menuRoot.pointerDragged(x, y);
			return;
		}
		if (this.state == 15) {
			this.ingameMenuRoot.pointerDragged(x, y);
			return;
		}
		if (this.state == 16) {
			this.ingameMenuRoot.pointerDragged(x, y);
		}
	}
	
	protected final void pointerReleased(int x, int y)
	{
		// Releases reach only the listed states, and the scene gets them only in state 5, not 20.
		if (this.state == 5) {
			this.scene.pointerReleased(x, y);
			return;
		}
		if (this.state == 22) {
			GameFlow.screen.pointerReleased(x, y);
			return;
		}
		if (this.state == 1) {
			this.strings.screen.pointerReleased(x, y);
			return;
		}
		if (this.state == 4) {
			this.menuRoot.pointerReleased(x, y);
			return;
		}
		if (this.state == 15) {
			this.ingameMenuRoot.pointerReleased(x, y);
			return;
		}
		if (this.state == 16) {
			this.ingameMenuRoot.pointerReleased(x, y);
		}
	}
	
	/**
	 * Runs the entry side effects for newState and only then stores it. While those side effects
	 * run, getState still returns the old state.
	 */
	public final void setState(int newState) {
		this.scrollY = GameConfig.margin;

		for (int i = 0; i < this.exclusiveStates.length; i++) {
			if (this.exclusiveStates[i] == newState) {
				// The TransitionTask is constructed and not kept. Its constructor receives this
				// canvas and the target state.
				new TransitionTask(this, newState);
			}
		}
		if (newState == 11) {
			this.bonusPanel.start();
			// This blocks the calling thread for 100 ms before sound 5 starts.
			try {
				Thread.sleep(100L);
			} catch (InterruptedException interruptedException) {
				interruptedException.printStackTrace();
			}
			Dispatcher.getInstance().play(5);
		} else if (newState == 12) {
			getInstance().scene.getLevel().nextLevel();
			this.nextLevelPanel.start();
			Dispatcher.getInstance().play(6);
		} else if (newState == 4) {
			try {
				// A failure here, for example a mainMenuPanel not yet built, is ignored so the menu
				// still opens.
				mainMenuPanel.reset();
			} catch (Exception exception) {
			}
			Dispatcher.getInstance().stop();
			Dispatcher.getInstance().play(0);
			GraphicsUtil.resetMenu(this.menuRoot);
		} else if (newState == 15) {
			this.infoPanel.reset();
		} else if (newState == 16) {
			this.infoPanel.reset();
		} else if (newState == 9) {
			Dispatcher.getInstance().play(5);

			// The best score is saved only when beaten. It is written as decimal text, which paint
			// in state 3 parses back.
			if (GameState.highScore < GameState.score) {
				GameState.highScore = GameState.score;
				Util.writeRecord(recordStoreName, (GameState.highScore + "").getBytes());
			}
		} else if (newState == 5) {
			Dispatcher.getInstance().play(0);
		} else if (newState == 10) {
			Dispatcher.getInstance().stop();
			// The HUD gets the best score only when state 10 is entered, so it shows the value as
			// of that moment.
			this.hud.setHighScore(GameState.highScore);
		}
		// Stored last, so the loop thread and paint see the new state only once its side effects
		// are done.
		this.state = newState;
	}
	
	public final int getState()
	{
		return this.state;
	}

	/**
	 * When the canvas is hidden, audio always stops. Live play is paused into the in-game menu:
	 * state 16 in challenge mode, 15 otherwise. State 14 also goes to 16.
	 */
	protected final void hideNotify()
	{
		Dispatcher.getInstance().stop();
		
		if (this.state == 5) {
			if (this.scene.getLevel().isChallengeMode())
				setState(16);
			else
				setState(15);
		}
		else if (this.state == 14) {
			setState(16);
		}
	}
	
	protected final void showNotify()
	{
		// Music track 0 is not restarted on the language or logo screens, or when sound is
		// switched off.
		if ((!this.soundOff) && (this.state != 1) && (this.state != 3))
			Dispatcher.getInstance().play(0);
	}
	
	public final InfoPanel getInfoPanel() {
		return this.infoPanel;
	}
	
	public final ShopPanel getShopPanel() {
		return this.shopPanel;
	}
	
	public static boolean isTouched() {
	return touched;
	}
	
	public final LanguageMenu getStrings() {
	return this.strings;
	}
	/**
	 * Handles main menu choices by id. Quick play clears challenge mode before moving to
	 * transition state 18, and challenges sets challenge mode before opening the shop in state 13.
	 */
	static void onMainMenuItem(GameManager gamemanager, int i) {
		switch (i) {
		case 2:
			System.out.println("in quickplay====");
			getInstance().scene.getLevel().setChallengeMode(false);
			getInstance().setState(18);
			break;
		case 3:
			System.out.println("in challenges====");
			getInstance().scene.getLevel().setChallengeMode(true);
			getInstance().setState(13);
			break;
		case 4:
			System.out.println("in sound====");
			// Muting stops all audio, so turning sound on again restarts only track 0.
			Dispatcher.getInstance().toggleMute();

			if (!gamemanager.soundOff) {
				gamemanager.menuLabel.setText((String) gamemanager.strings.items.elementAt(55));
				gamemanager.soundOff = true;
			} else {
				gamemanager.menuLabel.setText((String) gamemanager.strings.items.elementAt(2));
				Dispatcher.getInstance().play(0);
				gamemanager.soundOff = false;
			}
			break;
		case 5:
			System.out.println("in help====");
			getInstance().setState(6);
			break;
		case 6:
			System.out.println("in exit====");
			Dispatcher.getInstance().toggleMute();
			JetPacktrooper.getInstance().notifyDestroyed();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Handles in-game menu choices by id: resume, sound toggle, or quit through transition state
	 * 17.
	 */
	static void onIngameMenuItem(GameManager gamemanager, int i) {
		switch (i) {
		case 2:
			getInstance().setState(5);
			// The state is set first. The scene's timer is then resumed only if it is paused, so a
			// running timer is left alone.
			if (getInstance().scene.timer.isPaused())
				getInstance().scene.timer.resume();
			break;
		case 3:
			Dispatcher.getInstance().toggleMute();

			if (!gamemanager.soundOff) {
				gamemanager.ingameLabel.setText((String) gamemanager.strings.items.elementAt(55));
				gamemanager.soundOff = true;
			} else {
				gamemanager.ingameLabel.setText((String) gamemanager.strings.items.elementAt(2));
				Dispatcher.getInstance().play(0);
				gamemanager.soundOff = false;
			}
			break;
		case 4:
			getInstance().setState(17);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Unlike getInstance, this never creates the canvas, so it returns null before the first
	 * getInstance call.
	 */
	static GameManager getCurrent()
	{
	return instance;
	}
	
	static void releaseMenuResources(GameManager gamemanager) {
		// Frees the shop resources, the splash image and the backdrop. loadMenuResources reloads
		// the shop and splash; the backdrop loads its images again on its next update.
		ShopPanel.unloadResources();
		GameConfig.splashImage.release();
		gamemanager.backdrop.release();
	}
	
	static void loadMenuResources(GameManager gamemanager) {
		gamemanager.shopPanel.loadResources();
		GameConfig.splashImage.load();
	}

}
