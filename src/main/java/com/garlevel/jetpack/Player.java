package com.garlevel.jetpack;

import javax.microedition.lcdui.Graphics;

import gfx.Sprite;

/**
 * The soldier, at a fixed x on the screen: the jetpack lifts him while it works, and he falls
 * when it stops, between the top of the screen and the ground (GameConfig.playHeight). Forms: 0
 * flying, 1 falling, 2 speed boost (the obstacles spare form 2 while the boost runs).
 */
public final class Player
{
	private static final int MAX_SPEED = 6;
	private int x;
	private int y;
	private int speedY;
	private int form;
	/**
	 * Animations 18 (flying) and 19 (falling) of the game's sheet, and 21 (the blast of a crash).
	 */
	private Sprite[] sprites = { new Sprite(GameManager.spriteSheet, 18), new Sprite(GameManager.spriteSheet, 19), new Sprite(GameManager.spriteSheet, 21) };

	final void reset()
	{
		x = GameConfig.screenWidth / 5;
		y = GameConfig.playHeight >> 1;
		speedY = 0;
		form = 0;
		for (int i = 0; i < sprites.length; i++)
		{
			sprites[i].reset();
		}
	}

	/**
	 * One frame of flight: rising while the jetpack works, falling otherwise.
	 */
	final void update(boolean rising)
	{
		if (form != 2)
		{
			form = rising ? 0 : 1;
		}
		speedY = Math.max(-MAX_SPEED, Math.min(MAX_SPEED, speedY + (rising ? -1 : 1)));
		y += speedY;
		if (y < 0 || y > GameConfig.playHeight - getHeight())
		{
			y = y < 0 ? 0 : GameConfig.playHeight - getHeight();
			speedY = 0;
		}
	}

	/**
	 * One frame of the fall after a crash; true once he lies on the ground.
	 */
	final boolean fall()
	{
		speedY = Math.min(MAX_SPEED << 1, speedY + 1);
		y = Math.min(GameConfig.playHeight - getHeight(), y + speedY);
		return y == GameConfig.playHeight - getHeight();
	}

	final void paint(Graphics g, boolean crashed)
	{
		sprites[form == 1 || crashed ? 1 : 0].paint(g, x, y, 0, true);
		if (crashed)
		{
			sprites[2].paint(g, x, y, 0, false);
		}
	}

	public final Sprite getSprite(int i)
	{
		return sprites[i];
	}

	public final int getX()
	{
		return x;
	}

	public final void setX(int x)
	{
		this.x = x;
	}

	public final int getY()
	{
		return y;
	}

	public final int getWidth()
	{
		return GameManager.spriteSheet.getFrameWidth(sprites[0].getFrame());
	}

	public final int getHeight()
	{
		return GameManager.spriteSheet.getFrameHeight(sprites[0].getFrame());
	}

	public final int getForm()
	{
		return form;
	}

	public final void setForm(int form)
	{
		this.form = form;
	}
}
