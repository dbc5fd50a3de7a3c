package background;

/**
 * Manages a row of TilePairs that tile together
 * to create a continuous scrolling background.
 */
public final class TileRow {

	TilePair[] pairs;

	private boolean active;


	public final void setPairs(TilePair[] pairs) {
		this.pairs = pairs;
	}

	public final int getWidth() {
		return pairs[0].tiles[0].getImage().getWidth();
	}

	public final void deactivate() {
		active = false;
		for (int i = 0; i < this.pairs.length; i++) {
			pairs[i].release();
		}
	}

	public final boolean isActive() {
		return active;
	}

	public final void activate() {
		for (int i = 0; i < this.pairs.length; i++) {
			this.pairs[i].wake();
		}
		active = true;
	}
}
