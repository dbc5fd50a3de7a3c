package items;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.garlevel.jetpack.GameConfig;

import entity.Entity;
import entity.Sprite;

/**
 * A column of the end image down the flying area; reached once the player's box passes its left
 * edge, at any height.
 */
final class Finish extends Entity
{
	Finish()
	{
		type = ItemFactory.FINISH;
	}

	public final void init()
	{
	}

	public final void draw(Graphics g, int x, int y)
	{
		Image image = GameConfig.endImage.getImage();
		for (int top = y; top < GameConfig.playHeight; top += image.getHeight())
		{
			g.drawImage(image, x, top, 0);
		}
	}

	public final int getWidth()
	{
		return GameConfig.endImage.getImage().getWidth();
	}

	public final int getHeight()
	{
		return GameConfig.playHeight;
	}

	public final Sprite checkHit(int x, int y, int w, int h, Sprite s)
	{
		return x + w > s.getX() + s.getScreenX() ? s : null;
	}
}
