package com.garlevel.jetpack;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

/**
 * Runs the real MIDlet in the headless phone, which paints it on its own, and plays it as a user
 * would: keys and taps; snapshot() draws one frame into an image of the screen.
 */
final class Driver
{
	static final int FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SOFT1 = -6, SOFT2 = -7;
	static Image screen;
	static GameManager gm;

	/** Starts JetPacktrooper; with wait, until the language screen shows. */
	static GameManager start(boolean wait) throws Exception
	{
		emu.Phone.start(JetPacktrooper.class.getName());
		gm = GameManager.getInstance();
		screen = Image.createImage(240, 320);
		if (wait)
		{
			waitFor(1);
		}
		return gm;
	}

	/** Starts the game, picks English and opens the main menu. */
	static GameManager toMenu() throws Exception
	{
		start(true);
		key(FIRE);
		waitFor(19);
		keyUntil(FIRE, 4);
		frames(10);
		return gm;
	}

	/** Presses the key until the canvas is in the state: the title hears fire only once its screens are built. */
	static void keyUntil(int keyCode, int state) throws Exception
	{
		for (int i = 0; i < 100 && gm.getState() != state; i++)
		{
			key(keyCode);
		}
		waitFor(state);
	}

	static void frames(int n) throws Exception
	{
		Thread.sleep(n * GameConfig.frameDelay);
	}

	static void snapshot()
	{
		gm.paint(screen.getGraphics());
	}

	/** Waits until the canvas is in the state, for 20 seconds at most. */
	static void waitFor(int state) throws Exception
	{
		for (int i = 0; i < 300 && gm.getState() != state; i++)
		{
			frames(1);
		}
		if (gm.getState() != state)
		{
			throw new AssertionError("state " + gm.getState() + ", not " + state);
		}
	}

	static void key(int keyCode) throws Exception
	{
		gm.keyPressed(keyCode);
		gm.keyReleased(keyCode);
		frames(1);
	}

	static void tap(int x, int y) throws Exception
	{
		gm.pointerPressed(x, y);
		gm.pointerReleased(x, y);
		frames(1);
	}

	static int pixel(int x, int y)
	{
		return emu.Phone.pixel(screen, x, y);
	}

	/** JetPacktrooper's Back command, as the phone hands it over. */
	static void back() throws Exception
	{
		Field field = JetPacktrooper.class.getDeclaredField("backCommand");
		field.setAccessible(true);
		JetPacktrooper.getInstance().commandAction((javax.microedition.lcdui.Command) field.get(JetPacktrooper.getInstance()), gm);
	}

	/** The text of one of the canvas's menu labels. */
	static String label(String name) throws Exception
	{
		Field field = GameManager.class.getDeclaredField(name);
		field.setAccessible(true);
		Field text = ui.TextControl.class.getDeclaredField("text");
		text.setAccessible(true);
		return (String) text.get(field.get(gm));
	}

	static String text(int index)
	{
		return (String) gm.getStrings().items.elementAt(index);
	}
}
