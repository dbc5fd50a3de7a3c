/*
 * A spike that moves up and down the play area and fires a flash projectile when the player lines
 * up with it vertically. All movement runs inside checkHit: it reads the body's position, updates
 * timers, phase and the flash, writes the position back, then tests both the flash and the spike
 * against the player. draw only paints the current state, and init resets the counters and the
 * flash position.
 */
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
	/**
	 * Number of checkHit calls that the down state lasts.
	 */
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
		// All motion stops while power-up 2 is active and the player's form is 2.
		if ((GameManager.getInstance().scene.player.getForm() != 2 && Level.getPowerUp() == 2) || Level.getPowerUp() != 2)
		{

			int spikeX = body.getX();
			int spikeY = body.getY();

			if (down)
			{
				timer++;
				if (timer > max)
				{
					down = false;
					timer = peak / Level.getSpeed();
				}
				spikeX += Level.getSpeed();
				
			}
			else
			{
				// peak grows by the level speed on each call, and down starts once peak falls in
				// the second quarter of the spike's height; when down ends, timer is set so that
				// peak picks up from the same value.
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

			// A flash starts, with sound 3, when the player's span crosses spikeY; phase 2 holds
			// the spike still until the player's bottom reaches it, then turns into up (1) if the
			// player's top is above it, else down (0).
			if ((GameManager.getInstance().scene.player.getY() + GameManager.getInstance().scene.player.getHeight()) > (spikeY) && GameManager.getInstance().scene.player.getY() < spikeY && !flashing)
			{
				flashing = true;
				Dispatcher.getInstance().play(3);
				phase = 2;

			}
			if((GameManager.getInstance().scene.player.getY() + GameManager.getInstance().scene.player.getHeight()) >= spikeY || GameManager.getInstance().scene.player.getY() >= spikeY){
				if(phase == 2){
					if(GameManager.getInstance().scene.player.getY() < spikeY)
						phase = 1;
					else
						phase = 0;
				}
			}

			// The spike moves 5 pixels per call, bouncing between one spike width from the top and
			// GameConfig.playHeight.
			if (phase == 0)
			{
				spikeY += 5;
				if (spikeY > GameConfig.playHeight)
				{
					phase = 1;
				}
			}
			else if (phase == 1)
			{
				spikeY -= 5;
				if (spikeY < getWidth())
				{
					phase = 0;
				}
			}
			
			// The flash is tested at screenWidth plus flashX minus peak, so it starts peak pixels
			// in from the right edge and then follows flashX.
			if (flashing
					&& CollisionUtil.intersects(GameManager.getInstance().scene.player.getX(),
							GameManager.getInstance().scene.player.getY(), GameManager.getInstance().scene.player.getWidth(),
							GameManager.getInstance().scene.player.getHeight(), GameConfig.screenWidth + (flashX - peak),
							spikeY - flashY, GameManager.spriteSheet.getFrameHeight(32),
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
			
			body.setX(spikeX);
			body.setY(spikeY);
		}

		// The spike's own box sits peak pixels in from the right edge; a hit always removes the
		// body, and costs state 20 and Level.onHit unless the player is already in form 2, which
		// it is set to either way.
		if (CollisionUtil.intersects(GameConfig.screenWidth - peak, body.getY(), getHeight(), getWidth(), x, y, w, h))
		{
			if (GameManager.getInstance().scene.player.getForm() == 2)
			{
				GameManager.getInstance().scene.player.setForm(2);
				remove(body);
			}
			else
			{
				GameManager.getInstance().setState(20);
				Level.onHit();
				remove(body);
				GameManager.getInstance().scene.player.setForm(2);
			}
			return body;
		}
		return null;
	}

	/**
	 * Rewinds the body sprite so the animation starts over if the spike is used again.
	 */
	private void remove(entity.Sprite body)
	{
		StageManager.getInstance().queueRemoval(body);
		body.setRemoved(true);
		
		bodySprite.reset();
	}

}
