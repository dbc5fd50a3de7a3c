/*
 * A thing that draws itself onto the given Graphics.
 */
package com.garlevel.util;

import javax.microedition.lcdui.Graphics;

public interface Paintable
{
	public void paint(Graphics g);
}
