package obstacle;

import com.garlevel.jetpack.GameManager;
import com.garlevel.jetpack.Level;
import com.garlevel.jetpack.GameConfig;
import com.garlevel.util.MathUtil;

import collision.CollisionUtil;

import entity.Entity;

import gfx.Sprite;

import javax.microedition.lcdui.Graphics;

import audio.Dispatcher;

import app.stage.StageManager;

public final class MovingSpike extends Entity
{

	private Sprite	bodySprite;
	private Sprite	flashSprite;
	private int		max		= 250;
	private boolean	down	= false;
	private int		timer;
	private boolean	flashing;
	private int		peak;
	private int		flashX;
	private int		flashY;
	private int phase = 0;
	public MovingSpike()
	{

		bodySprite = new Sprite(GameManager.spriteSheet, 15);
		flashSprite = new Sprite(GameManager.spriteSheet, 16);
	}

	public void init()
	{
		flashX = 0;
		flashY = getWidth();
		phase = 0;
		flashing = false;
		down = false;
		timer = 0;
		max = (MathUtil.scale(max, GameConfig.heightScale));
		bodySprite.reset();
	}

	public void draw(Graphics g, int bodyX, int bodyY)
	{

		if (flashing)
		{
			flashSprite.paint(g, bodyX + flashX, bodyY - flashY, 0, true);
		}

		bodySprite.paint(g, bodyX, bodyY, 0, true);
	}

	public int getWidth()
	{
		return GameManager.spriteSheet.getFrameWidth(31);
	}

	public int getHeight()
	{
		return GameManager.spriteSheet.getFrameHeight(31);
	}

	public entity.Sprite checkHit(int x, int y, int w, int h, entity.Sprite body)
	{
		boolean flag = false;
		if ((GameManager.getInstance().scene.player.getForm() != 2 && Level.getPowerUp() == 2) || Level.getPowerUp() != 2)
		{

			int cheetaX = body.getX();
			int cheetaY = body.getY();

			if (down)
			{
				timer++;
				if (timer > max)
				{
					down = false;
					timer = peak / Level.getSpeed();
				}
				cheetaX += Level.getSpeed();
				
			}
			else
			{
				timer++;
				peak = (timer * Level.getSpeed());
				if (peak >= (getHeight() >> 2) && peak < (getHeight() >> 1))
				{
					down = true;
				}
			}

			if (flashing)
			{
				if (flashY > 0)
					flashY -= getWidth() >> 2;
				else
				{
					flashY = 0;
					flashX -= Level.getSpeed();
				}

				if (flashX < -(GameConfig.screenWidth))
				{
					flashX = 0;
					flashY = getWidth();
					flashing = false;
				}
			}

			if ((GameManager.getInstance().scene.player.getY() + GameManager.getInstance().scene.player.getHeight()) > (cheetaY) && GameManager.getInstance().scene.player.getY() < cheetaY && !flashing)
			{
				flashing = true;
				Dispatcher.getInstance().play(3);
				phase = 2;

			}
			if((GameManager.getInstance().scene.player.getY() + GameManager.getInstance().scene.player.getHeight()) >= cheetaY || GameManager.getInstance().scene.player.getY() >= cheetaY){
				if(phase == 2){
					if(GameManager.getInstance().scene.player.getY() < cheetaY)
						phase = 1;
					else
						phase = 0;
				}
			}

			if (phase == 0)
			{
				cheetaY += 5;
				if (cheetaY > GameConfig.playHeight)
				{
					phase = 1;
				}
			}
			else if (phase == 1)
			{
				cheetaY -= 5;
				if (cheetaY < getWidth())
				{
					phase = 0;
				}
			}
			
			if (flashing
					&& CollisionUtil.intersects(GameManager.getInstance().scene.player.getX(),
							GameManager.getInstance().scene.player.getY(), GameManager.getInstance().scene.player.getWidth(),
							GameManager.getInstance().scene.player.getHeight(), GameConfig.screenWidth + (flashX - peak),
							cheetaY - flashY, GameManager.spriteSheet.getFrameHeight(32),
							GameManager.spriteSheet.getFrameWidth(32)))
			{
				flag = true;
			}

			if (flag)
			{
				GameManager.getInstance().setState(20);
				Level.onHit();
				flashX = 0;
				flashY = getWidth();
			}
			
			body.setX(cheetaX);
			body.setY(cheetaY);
		}

		if (CollisionUtil.intersects(GameConfig.screenWidth - peak, body.getY(), getHeight(), getWidth(), x, y, w, h))
		{
			if (GameManager.getInstance().scene.player.getForm() == 2)
			{
				GameManager.getInstance().scene.player.setForm(2);
				award(body);
			}
			else
			{
				GameManager.getInstance().setState(20);
				Level.onHit();
				award(body);
				GameManager.getInstance().scene.player.setForm(2);
			}
			return body;
		}
		return null;
	}

	private void award(entity.Sprite body)
	{
		StageManager.getInstance().queueRemoval(body);
		body.setRemoved(true);
		
		bodySprite.reset();
	}

}
