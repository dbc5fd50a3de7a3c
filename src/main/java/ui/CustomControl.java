package ui;

import app.ui.Control;

import com.garlevel.util.Paintable;

import javax.microedition.lcdui.Graphics;

/**
 * Base for controls that paint themselves; the -1 id passed up is the same value the no-arg
 * constructors of the other controls pass.
 */
public abstract class CustomControl extends Control implements Paintable {
	public CustomControl() {
		super(-1);
	}

	public abstract void paint(Graphics g);
	
	public abstract int getContentHeight();

	public abstract int getContentWidth();

	public String toString() {
		return "CustomControl- " + getDebugName();
	}
}
