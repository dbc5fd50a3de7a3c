package com.garlevel.util;

/**
 * A box from its top left corner (x1, y1) to its bottom right corner (x2, y2).
 */
public final class Rect
{
	public int x1;
	public int y1;
	public int x2;
	public int y2;

	public final void set(int x, int y, int w, int h)
	{
		x1 = x;
		y1 = y;
		x2 = x + w;
		y2 = y + h;
	}

	/**
	 * Moves the box distance pixels to the left.
	 */
	public final void step(int distance)
	{
		x1 -= distance;
		x2 -= distance;
	}
}
