package com.garlevel.util;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

/**
 * Records, kept as the single record of a store named after them, and the key tests of this
 * device.
 */
public final class Util
{
	/**
	 * Set when the phone shows the game turned by 90 degrees; GameCanvas then draws through a
	 * back buffer and turns the pointer coordinates.
	 */
	public static boolean rotated = false;

	public static byte[] readRecord(String name)
	{
		try
		{
			RecordStore store = RecordStore.openRecordStore(name, true);
			byte[] data = null;
			if (store.getNumRecords() > 0)
			{
				data = store.getRecord(1);
			}
			store.closeRecordStore();
			return data;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public static void writeRecord(String name, byte[] data)
	{
		try
		{
			RecordStore store = RecordStore.openRecordStore(name, true);
			if (store.getNumRecords() > 0)
			{
				store.setRecord(1, data, 0, data.length);
			}
			else
			{
				store.addRecord(data, 0, data.length);
			}
			store.closeRecordStore();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The soft keys have no game action, so the canvas hands them on as FIRE too; they are not
	 * counted as fire here.
	 */
	public static boolean isFireKey(int keyCode, int gameAction)
	{
		return gameAction == Canvas.FIRE && !isLeftSoftKey(keyCode) && !isRightSoftKey(keyCode);
	}

	public static boolean isLeftSoftKey(int keyCode)
	{
		return keyCode == DeviceUtil.leftSoftKey;
	}

	public static boolean isRightSoftKey(int keyCode)
	{
		return keyCode == DeviceUtil.rightSoftKey;
	}
}
