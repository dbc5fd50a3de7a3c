package com.garlevel.util;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

/**
 * Holds what the game knows of the phone: its soft key codes, the running MIDlet and its canvas.
 */
public final class DeviceUtil
{
	static int leftSoftKey;
	static int rightSoftKey;
	private static Canvas canvas;
	private static MIDlet midlet;

	/**
	 * The soft key codes of this phone (MicroEmulator and most MIDP 2.0 phones).
	 */
	public static void init()
	{
		leftSoftKey = -6;
		rightSoftKey = -7;
	}

	public static void setCanvas(Canvas c)
	{
		canvas = c;
	}

	public static void register(Canvas c, MIDlet m)
	{
		setCanvas(c);
		midlet = m;
	}
}
