package gfx;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A .GT sheet: one PNG image, its frames and its animations. Big-endian layout:
 * u16 frame count, per frame u16 x, u16 y, u8 width, u8 height (a rectangle in the image);
 * u8 animation count, per animation u8 length, per step u16 frame, u8 ticks;
 * then the PNG to the end of the data.
 */
public final class ScreenInfo
{
	private Image image;
	private int[] frameX;
	private int[] frameY;
	private int[] frameW;
	private int[] frameH;
	/** Per animation, the frames it shows and how many ticks each lasts. */
	int[][] animFrames;
	int[][] animTicks;

	public static byte[] loadFile(String resourcePath)
	{
		InputStream in = ScreenInfo.class.getResourceAsStream(resourcePath);
		if (in == null)
		{
			return null;
		}
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n = in.read(buf); n > 0; n = in.read(buf))
			{
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	public void load(byte[] gtData, boolean createImage)
	{
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(gtData));
		try
		{
			int n = in.readUnsignedShort();
			frameX = new int[n];
			frameY = new int[n];
			frameW = new int[n];
			frameH = new int[n];
			for (int i = 0; i < n; i++)
			{
				frameX[i] = in.readUnsignedShort();
				frameY[i] = in.readUnsignedShort();
				frameW[i] = in.readUnsignedByte();
				frameH[i] = in.readUnsignedByte();
			}
			n = in.readUnsignedByte();
			animFrames = new int[n][];
			animTicks = new int[n][];
			for (int i = 0; i < n; i++)
			{
				int len = in.readUnsignedByte();
				animFrames[i] = new int[len];
				animTicks[i] = new int[len];
				for (int j = 0; j < len; j++)
				{
					animFrames[i][j] = in.readUnsignedShort();
					animTicks[i][j] = in.readUnsignedByte();
				}
			}
			if (createImage)
			{
				int offset = gtData.length - in.available();
				image = Image.createImage(gtData, offset, gtData.length - offset);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public int getFrameWidth(int frame)
	{
		return frameW[frame];
	}

	public int getFrameHeight(int frame)
	{
		return frameH[frame];
	}

	public void drawFrame(Graphics g, int frame, int x, int y, int anchor)
	{
		drawFrame(g, frame, x, y, 0, anchor);
	}

	void drawFrame(Graphics g, int frame, int x, int y, int transform, int anchor)
	{
		g.drawRegion(image, frameX[frame], frameY[frame], frameW[frame], frameH[frame], transform, x, y, anchor);
	}
}
