package emu;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;

/**
 * Sets up MicroEmulator's headless phone once, so that tests can make images, draw and use the
 * record store (kept in memory).
 */
public final class Phone
{
	private static Common emulator;
	private static boolean started;

	public static synchronized Common init() throws Exception
	{
		return start(null);
	}

	/**
	 * Sets the phone up once and, the first time a MIDlet is named, starts that MIDlet in it.
	 */
	public static synchronized Common start(String midlet) throws Exception
	{
		if (emulator == null)
		{
			System.setProperty("java.awt.headless", "true");
			Headless headless = new Headless();
			Field field = Headless.class.getDeclaredField("emulator");
			field.setAccessible(true);
			emulator = (Common) field.get(headless);
			emulator.initParams(new ArrayList(Arrays.asList(new String[] { "--rms", "memory" })),
					new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false), J2SEDevice.class);
		}
		if (midlet != null && !started)
		{
			started = true;
			emulator.initParams(new ArrayList(Arrays.asList(new String[] { "--appclassloader", "system", "--resizableDevice", "240", "320", midlet })), null, J2SEDevice.class);
			emulator.initMIDlet(true);
		}
		return emulator;
	}

	/**
	 * The RGB of one pixel of the image.
	 */
	public static int pixel(Image img, int x, int y)
	{
		int[] rgb = new int[1];
		img.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}
}
