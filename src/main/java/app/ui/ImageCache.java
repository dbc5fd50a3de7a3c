/*
 * Holds fonts, images and ScreenInfo objects in hashtables for lookup by integer id or by image
 * name, and loads PNG resources scaled to the screen. Integer ids are stored as their decimal
 * string, so putImage(3, ...) and put("3", ...) share one key in the image table.
 */
package app.ui;

import com.garlevel.jetpack.GameConfig;
import gfx.Font;
import gfx.ScreenInfo;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class ImageCache 
{
	private Hashtable pageMap = new Hashtable();
	private Hashtable imageMap = new Hashtable();
	private Hashtable spriteMap = new Hashtable();
	private static ImageCache instance = null;
	
	private ImageCache()
	{
	}
	
	public static ImageCache getInstance()
	{
		if (instance == null)
		{
			instance = new ImageCache();
		}
		
		return instance;
	}
	
	/**
	 * A null page is ignored, so any earlier entry for the id stays.
	 */
	public final void putPage(int id, Font page)
	{
		if (page == null)
		{
			return;
		}
		
		if (pageMap.get(id + "") != null)
		{
			pageMap.remove(id + "");
		}
		
		pageMap.put(id + "", page);
	}
	
	
	/**
	 * Returns null when nothing is stored for the id.
	 */
	public final ScreenInfo getSprite(int id)
	{
		return (ScreenInfo) spriteMap.get(id + "");
	}
	
	public final Font getPage(int id)
	{
		return (Font) pageMap.get(id + "");
	}
	
	/**
	 * Follows the same rules as putPage: a null image leaves any stored image in place.
	 */
	public final void putImage(int id, Image img)
	{
		if (img == null)
		{
			return;
		}
		
		if (imageMap.get(id + "") != null)
		{
			imageMap.remove(id + "");
		}
		
		imageMap.put(id + "", img);
	}
	
	public final Image getImage(int id)
	{
		return (Image) imageMap.get(id + "");
	}

	/**
	 * Unlike putImage, a null image here removes the entry.
	 */
	public final void put(String name, Image img)
	{
		if (img == null)
		{
			imageMap.remove(name);
		}
		else
		{
			imageMap.put(name, img);
		}
	}

	public final Image get(String name)
	{
		return (Image) imageMap.get(name);
	}

	/**
	 * Loads /name.png. A size of 128 scales that side from the 240x320 layout to the screen; -1
	 * keeps it. Returns null when the image cannot be read.
	 */
	public static Image loadImage(String name, int w, int h)
	{
		try
		{
			Image img = Image.createImage("/" + name + ".png");
			int width = img.getWidth();
			int height = img.getHeight();
			// Any w other than 128 keeps the width, and so does a screen width of zero or less; a
			// width of 60 on a 360-pixel screen becomes 60 * 360 / 240 = 90.
			int newWidth = (w == 128 && GameConfig.screenWidth > 0) ? width * GameConfig.screenWidth / 240 : width;
			int newHeight = (h == 128 && GameConfig.screenHeight > 0) ? height * GameConfig.screenHeight / 320 : height;
			if (newWidth == width && newHeight == height)
			{
				return img;
			}
			int[] src = new int[width * height];
			int[] dst = new int[newWidth * newHeight];
			img.getRGB(src, 0, width, 0, 0, width, height);
			for (int y = 0; y < newHeight; y++)
			{
				for (int x = 0; x < newWidth; x++)
				{
					// Nearest-neighbour sampling: target x 89 of 90 reads source x 89 * 60 / 90 =
					// 59.
					dst[y * newWidth + x] = src[(y * height / newHeight) * width + x * width / newWidth];
				}
			}
			// Passing true keeps the alpha channel that getRGB read.
			return Image.createRGBImage(dst, newWidth, newHeight, true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
