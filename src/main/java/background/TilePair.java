package background;

import com.garlevel.jetpack.GameConfig;
import com.garlevel.util.GameImage;

import javax.microedition.lcdui.Graphics;

/**
 * A pair of tiles that scroll together as a unit.
 * Used to create a seamless scrolling effect with
 * two tiles side by side.
 */
public final class TilePair {
	/** The two tiles in this pair */
	GameImage[] tiles;

	private int speed;
	private int offset;
	/** Vertical draw position (-1 = bottom aligned) */
	private int drawY = -1;

	private GameImage overlay;
	private int overlayY;

	/**
	 * Creates a new tile pair using the same tile for both positions.
	 *
	 * @param tile  the tile image to use
	 * @param speed scroll speed in pixels per step
	 */
	public TilePair(GameImage tile, int speed) {
		this.tiles = new GameImage[2];
		tiles[0] = tiles[1] = tile;
		this.speed = speed;
	}

	/**
	 * Draws both tiles at their scrolling positions.
	 * Also draws overlay tiles if present.
	 *
	 * @param g       the graphics context
	 * @param xOffset the X offset for scrolling
	 */
	public final void draw(Graphics g, int xOffset) {
		if (offset <= 0) {
			for (int i = 0; i < 2; i++) {
				int x = xOffset + offset + tiles[i].getImage().getWidth() * i;
				if (drawY == -1) {
					g.drawImage(tiles[i].getImage(), x,
							GameConfig.screenHeight - tiles[i].getImage().getHeight(), 0);
				} else {
					g.drawImage(tiles[i].getImage(), x, drawY, 0);
				}
			}
			if (overlay != null) {
				for (int i = 0; i < 2; i++) {
					g.drawImage(overlay.getImage(), xOffset + offset
							+ tiles[i].getImage().getWidth() * (i + 1)
							- overlay.getImage().getWidth(), overlayY, 0);
				}
			}
		} else {
			int y = drawY;
			if (y == -1) {
				y = GameConfig.screenHeight - tiles[0].getImage().getHeight();
			}
			g.drawImage(tiles[0].getImage(),
					xOffset + offset - tiles[0].getImage().getWidth(), y, 0);
			g.drawImage(tiles[1].getImage(), xOffset + offset, y, 0);
			if (overlay != null) {
				g.drawImage(overlay.getImage(), xOffset + offset - overlay.getImage().getWidth(), overlayY, 0);
				g.drawImage(overlay.getImage(), xOffset + offset
						+ tiles[1].getImage().getWidth() - overlay.getImage().getWidth(), overlayY, 0);
			}
		}

	}

	public final void setOverlay(GameImage overlay) {
		this.overlay = overlay;
	}

	/**
	 * Sets the tile to align to the top of the screen.
	 */
	public final void alignTop(int height) {
		drawY = 0;
	}

	/**
	 * Advances the scroll position by one step.
	 * Wraps around when a tile completely exits the screen.
	 */
	public final void scroll() {
		offset -= speed;
		if (tiles[0].getImage().getWidth() + offset <= 0) {
			offset += tiles[0].getImage().getWidth();
		}
		if (tiles[0].getImage().getWidth() < offset) {
			offset -= tiles[0].getImage().getWidth();
		}
	}

	public final void release() {
		for (int i = 0; i < tiles.length; i++) {
			if (!tiles[i].isNotLoaded()) {
				tiles[i].release();
			}
		}
		if ((overlay != null) && (!overlay.isNotLoaded())) {
			overlay.release();
		}
	}

	public final void wake() {
		if (tiles[0].isNotLoaded())
			tiles[0].load();
		if ((overlay != null) && (overlay.isNotLoaded()))
			overlay.load();
	}

    public final void setOverlayY(int overlayY) {
        this.overlayY = overlayY;
    }
}
