/*
 * A control that paints nothing and names itself by id in toString; the no-argument constructor
 * gives it id -1.
 */
package ui;

import app.ui.Control;

import javax.microedition.lcdui.Graphics;

public final class DummyControl extends Control {

	public DummyControl() {
		super(-1);
	}

	public DummyControl(int id) {
		super(id);
	}

	public final void paint(Graphics g) {

	}

	public final String toString() {
		return new StringBuffer().append("DummyControl-").append(this.getId())
				.toString();
	}
}
