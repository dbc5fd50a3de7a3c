/*
 * Draws a horizontal bar made of a left cap, segmentCount minus two middle segments and a right
 * cap. Each piece is shown filled or empty according to filledCount. The four images come from
 * ImageCache by indices read in deserialize, and the reported size is measured from the empty
 * images.
 */
package ui;

import app.ui.Control;
import app.ui.GraphicsUtil;
import app.ui.ImageCache;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GradualUpdateControl extends Control {
	private Image filledCap;
	private Image emptyCap;
	private Image filledSegment;
	private Image emptySegment;

	private int filledCount;
	private int segmentCount;
	private int filledCapIndex;
	private int emptyCapIndex;
	private int emptySegmentIndex;
	private int filledSegmentIndex;

	public GradualUpdateControl(final int id) {
		super(id);
	}

	public final void paint(final Graphics g) {
		// If any image is still null, for example before deserialize has run, the whole bar is
		// skipped.
		if (this.filledCap == null || this.emptyCap == null
				|| this.filledSegment == null || this.emptySegment == null) {
			return;
		}

		int currentX = this.getPaddingLeft();
		final int currentY = this.getPaddingTop();

		if (this.filledCount > 0) {
			GraphicsUtil.drawImage(g, this.filledCap, currentX, currentY);
		} else {
			GraphicsUtil.drawImage(g, this.emptyCap, currentX, currentY);
		}

		// Middle piece i stands at position i + 1 and stays filled while that position is below
		// filledCount. For example, segmentCount 5 and filledCount 3 give a filled left cap,
		// filled positions 1 and 2, an empty position 3 and an empty right cap.
		final int segmentLimit = this.segmentCount - 2;
		// The x position steps by the filled images' widths, whichever variant is drawn.
		currentX += GraphicsUtil.getWidth(this.filledCap);
		int segmentCounter = 1;

		for (int i = 0; i < segmentLimit && segmentLimit > 0; ++i) {
			if (segmentCounter >= this.filledCount) {
				GraphicsUtil.drawImage(g, this.emptySegment, currentX, currentY);
			} else {
				GraphicsUtil.drawImage(g, this.filledSegment, currentX, currentY);
			}
			++segmentCounter;
			currentX += GraphicsUtil.getWidth(this.filledSegment);
		}

		if (this.segmentCount > this.filledCount) {
			GraphicsUtil.drawImage(g, this.emptyCap, currentX, currentY, 8, 0);
		} else {
			GraphicsUtil.drawImage(g, this.filledCap, currentX, currentY, 8, 0);
		}
	}

	/**
	 * Width is the padding plus two cap widths plus one segment width per middle piece. For
	 * example, caps 4 wide, segments 6 wide and segmentCount 5 give 8 + 18 = 26, plus padding.
	 */
	public final int getContentWidth() {
		int totalWidth = this.getPaddingLeft() + this.getPaddingRight();

		if (this.emptyCap != null) {
			totalWidth += GraphicsUtil.getWidth(this.emptyCap) << 1;
		}

		if (this.emptySegment != null && this.segmentCount > 2) {
			totalWidth += GraphicsUtil.getWidth(this.emptySegment)
					* (this.segmentCount - 2);
		}

		return totalWidth;
	}

	public final int getContentHeight() {
		int totalHeight = this.getPaddingTop() + this.getPaddingBottom();

		if (this.emptyCap != null) {
			totalHeight += GraphicsUtil.getHeight(this.emptyCap);
		}

		return totalHeight;
	}

	/**
	 * Reads four two-byte signed image indices in this order: filled cap, empty cap, filled
	 * segment, empty segment. Then one unsigned byte each for segmentCount and filledCount
	 * follows. The stream is closed and null is returned.
	 */
	public final ByteArrayInputStream deserialize(final ByteArrayInputStream stream)
			throws IOException {
		super.deserialize(stream);
		this.filledCapIndex = GraphicsUtil.readSigned(stream, 2);
		this.filledCap = ImageCache.getInstance().getImage(this.filledCapIndex);
		this.emptyCapIndex = GraphicsUtil.readSigned(stream, 2);
		this.emptyCap = ImageCache.getInstance().getImage(this.emptyCapIndex);
		this.filledSegmentIndex = GraphicsUtil.readSigned(stream, 2);
		this.filledSegment = ImageCache.getInstance().getImage(
				this.filledSegmentIndex);
		this.emptySegmentIndex = GraphicsUtil.readSigned(stream, 2);
		this.emptySegment = ImageCache.getInstance().getImage(
				this.emptySegmentIndex);
		this.segmentCount = GraphicsUtil.readUnsigned(stream, 1);
		this.filledCount = GraphicsUtil.readUnsigned(stream, 1);
		stream.close();
		return null;
	}

	public final String toString() {
		return new StringBuffer().append("GradualUpdate-")
				.append(this.getId()).toString();
	}
}
