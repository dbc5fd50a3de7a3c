/*
 * Keeps a named image in the shared ImageCache: getImage loads it when the cache has nothing under
 * the name, and load picks the sizes passed to ImageCache.loadImage by the scale mode.
 */
package com.garlevel.util;

import javax.microedition.lcdui.Image;

import app.ui.ImageCache;

public final class GameImage
{
	private String resourceName;
	private byte scaleMode;

	public GameImage(String name, byte mode) {
		resourceName = name;
		scaleMode = mode;
	}

	/**
	 * Puts null under the name, which isNotLoaded and getImage read as not loaded.
	 */
	public final void release(){
		ImageCache.getInstance().put(resourceName, null);
	}

	public final boolean isNotLoaded() {
		return ImageCache.getInstance().get(resourceName) == null;
	}

	public final Image getImage(){
		if (ImageCache.getInstance().get(resourceName) == null) {
			load();
		}
		return ImageCache.getInstance().get(resourceName);
	}

	// Loads the image into the cache, passing 128 or -1 for each dimension depending on scaleMode.
	public final void load() {
		// A mode outside 0 to 3 puts nothing into the cache.
		switch (scaleMode) {
			case 0:
				ImageCache.getInstance().put(resourceName, ImageCache.loadImage(resourceName, -1, -1));
				break;
			case 1:
				ImageCache.getInstance().put(resourceName, ImageCache.loadImage(resourceName, 128, -1));
				break;
			case 2:
				ImageCache.getInstance().put(resourceName, ImageCache.loadImage(resourceName, -1, 128));
				break;
			case 3:
				ImageCache.getInstance().put(resourceName, ImageCache.loadImage(resourceName, 128, 128));
		}
	}
}
