package obstacle;

import collision.CollisionUtil;

import com.garlevel.jetpack.GameManager;
import com.garlevel.jetpack.Level;

import engine.Body;
import engine.Entity;

import gfx.Sprite;

import javax.microedition.lcdui.Graphics;

import world.World;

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

	public Body checkHit(int x, int y, int w, int h, Body body)
	{
		if (CollisionUtil.intersects(body.getX(), body.getY(), getHeight(), getWidth(), x, y, w, h))
		{

			if ((GameManager.getInstance().scene.player.getForm() != 4 && GameManager.getInstance().scene.player.getForm() != 2 && Level.getPowerUp() == 2) || Level.getPowerUp() == 1)
			{
				World.getInstance().removeBody(body);
				body.getStatus().destroyed = true;
				GameManager.getInstance().setState(17);
			}
			Level.onHit();
			return body;
		}
		return null;
	}

}
