package app.ui;

import gfx.Font;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Lazily created singleton holding pages, images and sprite sheets keyed by the decimal string of
 * their int id. Not synchronized.
 */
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
	 * A null page is ignored, so an existing entry is kept; a non-null one replaces any page
	 * stored under the same id.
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
	 * Returns null when nothing is stored under the id; putSprite has no counterpart here, so the
	 * map stays empty.
	 */
	public final SpriteSheet getSprite(int id)
	{
		return (SpriteSheet) spriteMap.get(id + "");
	}
	
	public final Font getPage(int id)
	{
		return (Font) pageMap.get(id + "");
	}
	
	/**
	 * Same rule as putPage: null is ignored, otherwise the image under this id is replaced.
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
}
