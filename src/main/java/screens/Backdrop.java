package screens;

import javax.microedition.lcdui.Graphics;

import background.ScrollLayer;
import background.TilePair;
import background.TileRow;
import com.garlevel.jetpack.GameConfig;
import com.garlevel.util.GameImage;

/**
 * The scrolling backdrop of the menus and of play. All of GameConfig.bgImages make one TileRow:
 * the full-screen image of the first row at the back, then each row's tiles in front of it, nearer
 * rows scrolling faster.
 */
public final class Backdrop
{
	private static final int[] ROW_SPEEDS = { 0, 2, 5 };
	/**
	 * One row for all: ScrollLayer is a single layer, so the menus' and the play's backdrops are
	 * the same one.
	 */
	private static TileRow row;
	private ScrollLayer layer;

	public Backdrop()
	{
		if (row == null)
		{
			GameImage[][] images = GameConfig.bgImages;
			TilePair[] pairs = new TilePair[images[0].length + images[1].length + images[2].length];
			int n = 0;
			for (int r = 0; r < images.length; r++)
			{
				// Last first, so that the scaled full-screen image of the first row is drawn
				// behind the others and sets the row's width.
				for (int i = images[r].length - 1; i >= 0; i--)
				{
					pairs[n++] = new TilePair(images[r][i], ROW_SPEEDS[r]);
				}
			}
			row = new TileRow();
			row.setPairs(pairs);
		}
		layer = ScrollLayer.getInstance(row);
	}

	public final void update()
	{
		if (!row.isActive())
		{
			row.activate();
		}
		layer.scroll(1);
	}

	public final void paint(Graphics g)
	{
		layer.draw(g);
	}

	/**
	 * Frees the images; the next update loads them again.
	 */
	public final void release()
	{
		layer.dispose();
	}
}
