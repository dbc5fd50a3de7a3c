/*
 * Draws and scrolls a background made of two TileRow segments placed side by side, through one
 * shared instance. scroll() shifts the offset left and swaps the segments once the first has fully
 * left the screen. draw() clips each segment to its own span.
 */
package background;

import com.garlevel.jetpack.GameConfig;

import javax.microedition.lcdui.Graphics;

public final class ScrollLayer {
	/** Two TileRow segments for seamless wrapping */
	private TileRow[] segments = new TileRow[2];

	private int offset;

	private static ScrollLayer instance;

	/** Deferred TileRow switch */
	private TileRow pending;

	private ScrollLayer(TileRow initial) {
		this.segments[0] = initial;
		this.segments[1] = initial;
	}

	/**
	 * Later calls ignore initial and return the first instance.
	 */
	public static ScrollLayer getInstance(TileRow initial) {
		if (instance == null) {
			instance = new ScrollLayer(initial);
		}
		return instance;
	}

	public final void draw(Graphics g) {
		int xOffset = 0;
		for (int i = 0; i < 2; i++) {
			g.setClip(offset + xOffset, 0,
					segments[i].getWidth(), GameConfig.screenHeight);
			for (int j = 0; j < this.segments[i].pairs.length; j++) {
				this.segments[i].pairs[j].draw(g, offset + xOffset);
			}
			xOffset += this.segments[i].getWidth();
		}
		g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
	}

	public final void scroll(int xOffset) {

		offset -= xOffset;

		// Example: with width 100, an offset of -101 gives 100 + -101 < 0, so the segments swap
		// and the offset becomes -1 by adding the new first segment's width.
		if (segments[0].getWidth() + offset < 0) {
			TileRow tmp = segments[0];
			segments[0] = segments[1];
			segments[1] = tmp;
			offset += segments[0].getWidth();
			if (pending != null) {
				segments[1] = pending;
				pending.deactivate();
				pending = null;
			}
		}

		for (int i = 0; i < segments.length; i++) {
			for (int j = 0; j < segments[i].pairs.length; j++) {
				segments[i].pairs[j].scroll();
			}
			// When both slots hold the same row, its pairs are scrolled once rather than twice.
			if (segments[0] == segments[1]) {
				break;
			}
		}
	}

	public final void dispose() {
		if (segments != null) {
			for (int i = 0; i < segments.length; i++) {
				segments[i].deactivate();
			}
		}
		if (pending != null)
			pending.deactivate();
	}

	public final void setCurrent(TileRow segment) {
		this.segments[0] = segment;
	}

	public final void setNext(TileRow segment) {
		this.segments[1] = segment;
	}
}
