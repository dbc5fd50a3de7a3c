/*
 * Starts the MIDlet in the headless phone and polls every 50 ms, at most 100 times, first until
 * its display shows a screen and then, painting a frame into an offscreen 240x320 image each
 * round, until the game canvas reaches state 1.
 */
package com.garlevel.jetpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class AdMidletTest
{
	/** Behind the ad stand-ins, JetPackMidlet's own start code shows the game's canvas. */
	@Test
	public void startsTheGame() throws Exception
	{
		emu.Phone.start(JetPackMidlet.class.getName());
		for (int i = 0; i < 100 && (JetPackMidlet.getInstance() == null || Display.getDisplay(JetPackMidlet.getInstance()).getCurrent() == null); i++)
		{
			Thread.sleep(50);
		}
		assertSame(GameManager.getInstance(), Display.getDisplay(JetPackMidlet.getInstance()).getCurrent());
		Image screen = Image.createImage(240, 320);
		for (int i = 0; i < 100 && GameManager.getInstance().getState() != 1; i++)
		{
			GameManager.getInstance().paint(screen.getGraphics());
			Thread.sleep(50);
		}
		assertEquals(1, GameManager.getInstance().getState());
	}
}
