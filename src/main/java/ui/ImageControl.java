/*
 * Shows one image from ImageCache, chosen by an index read in deserialize and placed in the inner
 * area by horizontal and vertical alignment codes. Until an image is set, it paints nothing and
 * reports a 20 by 20 size.
 */
package ui;

import app.ui.Control;
import app.ui.GraphicsUtil;
import app.ui.ImageCache;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageControl extends Control {
	private Image image;
	private int horizontalAlign = 0;
	private int verticalAlign = 0;
	private int imageIndex = -1;

	public ImageControl() {
		super(-1);
	}

	public ImageControl(final int id) {
		super(id);
	}

	public final void paint(final Graphics g) {
		if (this.image == null) {
			return;
		}
		int xPos = 0;
		int yPos = 0;

		// Code 2 aligns to the far edge, 1 centres, and any other value keeps 0. Subtraction binds
		// tighter than the shift, so inner width 100 and image width 40 give (100 - 40) >> 1 = 30.
		if (this.horizontalAlign == 2) {
			xPos = this.getInnerWidth() - GraphicsUtil.getWidth(this.image);
		} else if (this.horizontalAlign == 1) {
			xPos = this.getInnerWidth() - GraphicsUtil.getWidth(this.image) >> 1;
		}

		if (this.verticalAlign == 2) {
			yPos = this.getInnerHeight() - GraphicsUtil.getHeight(this.image);
		} else if (this.verticalAlign == 1) {
			yPos = this.getInnerHeight() - GraphicsUtil.getHeight(this.image) >> 1;
		}
		GraphicsUtil.drawImage(g, this.image, xPos, yPos);
	}

	public final int getContentWidth() {
		if (this.image == null) {
			return 20;
		}
		return GraphicsUtil.getWidth(this.image) + this.getPaddingLeft()
				+ this.getPaddingRight();
	}

	public final int getContentHeight() {
		if (this.image == null) {
			return 20;
		}
		return GraphicsUtil.getHeight(this.image) + this.getPaddingTop()
				+ this.getPaddingBottom();
	}

	public final String toString() {
		return new StringBuffer().append("ImageControl-").append(this.getId())
				.toString();
	}

	/**
	 * Reads a one-byte unsigned image index, then the horizontal and vertical alignment bytes;
	 * closes the stream and returns null.
	 */
	public final ByteArrayInputStream deserialize(final ByteArrayInputStream in)
			throws IOException {
		super.deserialize(in);
		this.imageIndex = GraphicsUtil.readUnsigned(in, 1);
		this.image = ImageCache.getInstance().getImage(this.imageIndex);
		this.horizontalAlign = GraphicsUtil.readUnsigned(in, 1);
		this.verticalAlign = GraphicsUtil.readUnsigned(in, 1);
		in.close();
		return null;
	}

	/**
	 * Drops the image reference after the base release, so paint skips drawing until deserialize
	 * sets an image again.
	 */
	public final void releaseResources() {
		super.releaseResources();
		this.image = null;
	}
}
