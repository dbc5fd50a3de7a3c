package com.garlevel.util;

import javax.microedition.lcdui.Graphics;

import gfx.Font;

/**
 * Text wrapped into a box once, drawn in one colour set of a bitmap font.
 */
public final class TextBox
{
	private String[] lines;
	private Font font;
	private int width;
	private int height;
	private int color;
	private int align;

	public TextBox(String text, Font font, int width, int height, int color, int align)
	{
		this.font = font;
		this.width = width;
		this.height = height;
		this.color = color;
		this.align = align;
		lines = font.wrap(text, width, height);
	}

	public final void paint(Graphics g, int x, int y)
	{
		font.setColor(color);
		font.drawLines(g, lines, x, y, width, height, align);
	}
}
