/*
 * A still mine drawn from one sprite, with its size taken from frame 33 of the shared sheet.
 * checkHit tests the body's position against the given rectangle, may remove the body and change
 * the game state depending on the player's form and power-up, and calls Level.onHit on every
 * contact.
 */
package obstacle;

import collision.CollisionUtil;

import com.garlevel.jetpack.GameManager;
import com.garlevel.jetpack.Level;

import entity.Entity;

import gfx.Sprite;

import javax.microedition.lcdui.Graphics;

import app.stage.StageManager;

public final class Mine extends Entity
{

	private Sprite	sprite;

	public Mine()
	{
		sprite = new Sprite(GameManager.spriteSheet, 17);
	}

	public void init()
	{
		sprite.reset();
	}

	public void draw(Graphics g, int x, int y)
	{
		sprite.paint(g, x, y, 0, true);
	}

	public int getWidth()
	{
		return GameManager.spriteSheet.getFrameWidth(33);
	}

	public int getHeight()
	{
		return GameManager.spriteSheet.getFrameHeight(33);
	}

	public entity.Sprite checkHit(int x, int y, int w, int h, entity.Sprite body)
	{
		// The body's screen offset is not added here, so the test uses its position alone.
		if (CollisionUtil.intersects(body.getX(), body.getY(), getHeight(), getWidth(), x, y, w, h))
		{

			// The body is removed and state 20 set when power-up 1 is active, or when power-up 2
			// is active and the form is neither 4 nor 2; any other power-up value leaves the mine
			// in place.
			if ((GameManager.getInstance().scene.player.getForm() != 4 && GameManager.getInstance().scene.player.getForm() != 2 && Level.getPowerUp() == 2) || Level.getPowerUp() == 1)
			{
				StageManager.getInstance().queueRemoval(body);
				body.setRemoved(true);
				GameManager.getInstance().setState(20);
			}
			Level.onHit();
			return body;
		}
		return null;
	}

}
