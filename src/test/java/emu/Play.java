package emu;

import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Image;

import app.ui.ImageCache;
import audio.Dispatcher;
import com.garlevel.jetpack.GameConfig;
import com.garlevel.jetpack.GameManager;
import com.garlevel.jetpack.GameState;
import gfx.ScreenInfo;

/**
 * The canvas with a fresh quick-play run in state 5, on a 240x320 screen; images the scene loads by
 * name stand in the cache (the headless phone has no MIDlet to load them for).
 */
public final class Play
{
	public static synchronized GameState start() throws Exception
	{
		Phone.init();
		GameManager gm = GameManager.getInstance();
		if (gm.scene == null)
		{
			GameConfig.screenHeight = 320;
			GameConfig.screenWidth = 240;
			GameConfig.initLayout();
			String[] names = { "bgimage_00", "bgimage_01", "bgimage_02", "bgimage_03", "bgimage_10", "bgimage_11", "bgimage_12", "bgimage_20", "end", "speed", "pause" };
			for (int i = 0; i < names.length; i++)
			{
				ImageCache.getInstance().put(names[i], Image.createImage(24, 24));
			}
			GameManager.spriteSheet = new ScreenInfo();
			GameManager.spriteSheet.load(ScreenInfo.loadFile("/game.GT"), true);
			GameManager.resources = new ScreenInfo();
			GameManager.resources.load(ScreenInfo.loadFile("/spark.GT"), true);
			Dispatcher.getInstance().loadSounds();
			gm.scene = new GameState(null, GameConfig.pauseImage);
		}
		gm.scene.restart();
		gm.setState(5);
		return gm.scene;
	}

	/**
	 * A level file of star (1), group (2) and mine (25) items: each section is its sprites, each
	 * sprite { type, x, y } or, for a group, { 2, x, y, child type, child x, child y, ... }.
	 */
	public static byte[] level(int[][][] sections)
	{
		byte[][] data = new byte[sections.length][];
		for (int s = 0; s < sections.length; s++)
		{
			ByteArrayOutputStream one = new ByteArrayOutputStream();
			write(one, new int[] { sections[s].length }, new int[] { 2 });
			for (int i = 0; i < sections[s].length; i++)
			{
				int[] p = sections[s][i];
				write(one, new int[] { p[0], p[1], p[2] }, new int[] { 1, 2, 2 });
				if (p[0] == 2)
				{
					one.write(p.length / 3 - 1);
					for (int c = 3; c < p.length; c += 3)
					{
						write(one, new int[] { p[c], p[c + 1], p[c + 2] }, new int[] { 1, 2, 2 });
					}
				}
			}
			data[s] = one.toByteArray();
		}
		return level(data);
	}

	/**
	 * The level file of these sections, each its u2 sprite count and its sprites.
	 */
	public static byte[] level(byte[][] sections)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		write(out, new int[] { 3, 1, 20, 2, 25, 25 }, new int[] { 2, 1, 1, 1, 1, 1 });
		write(out, new int[] { sections.length }, new int[] { 2 });
		for (int s = 0; s < sections.length; s++)
		{
			write(out, new int[] { sections[s].length }, new int[] { 4 });
		}
		for (int s = 0; s < sections.length; s++)
		{
			out.write(sections[s], 0, sections[s].length);
		}
		return out.toByteArray();
	}

	private static void write(ByteArrayOutputStream out, int[] values, int[] sizes)
	{
		for (int i = 0; i < values.length; i++)
		{
			for (int b = sizes[i] - 1; b >= 0; b--)
			{
				out.write(values[i] >> (b << 3));
			}
		}
	}
}
