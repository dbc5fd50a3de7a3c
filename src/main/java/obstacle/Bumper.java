/*
 * A fixed obstacle whose collision shape is a single line segment chosen by its type, not its
 * sprite's bounds. The constructor picks the sprite from the type and scales the segment table to
 * the screen height. checkHit places the segment at the body's position plus its screen offset,
 * tests it against the given rectangle and reports any hit to Level.
 */
package obstacle;

import collision.CollisionUtil;

import com.garlevel.jetpack.GameManager;
import com.garlevel.jetpack.Level;
import com.garlevel.jetpack.GameConfig;
import com.garlevel.util.MathUtil;

import entity.Entity;

import gfx.Sprite;

import javax.microedition.lcdui.Graphics;

public final class Bumper extends Entity
{

	private Sprite	sprite;
	private int type;
	// hit segments (x1, y1, x2, y2) per bumper type, scaled in the constructor
	private int hitBoxes[][] =  {
			{7, 6, 7, 48},
			{7, 10, 7, 60},
			{7, 3, 7, 85},
			{9, 5, 50, 5},
			{7, 5, 68, 5},
			{7, 5, 76, 5},
			{6, 5, 38, 38},
			{37, 10, 4, 42},
			{6, 5, 53, 53},
			{45, 10, 4, 54},
			{6, 5, 62, 62},
			{58, 10, 12, 55}
	};

	public Bumper(int type)
	{
		// The sprite index is the type minus 10.
		sprite = new Sprite(GameManager.spriteSheet, type - 10);
		this.type = type;
		
		// The table is an instance field, so each bumper scales its own copy once here and the
		// scaling never adds up across bumpers.
		for (int i=0; i<hitBoxes.length; i++) {
			for (int j=0; j<hitBoxes[i].length; j++) {
				hitBoxes[i][j] = MathUtil.scale(hitBoxes[i][j], GameConfig.heightScale);
			}
		}
	}

	public void init()
	{

	}

	public void draw(Graphics g, int x, int y)
	{
		sprite.paint(g, x, y, 0, true);
	}

	public int getWidth()
	{
		return GameManager.spriteSheet.getFrameWidth(sprite.getFrame());
	}

	public int getHeight()
	{
		return GameManager.spriteSheet.getFrameHeight(sprite.getFrame());
	}

	public entity.Sprite checkHit(int x, int y, int w, int h, entity.Sprite body)
	{
		int []currentBox;
		// Types 10 to 21 map to table rows 0 to 11; any other type is used directly as the row
		// index.
		switch (type) {
			case 10:
				currentBox = hitBoxes[0];
				break;

			case 11:
				currentBox = hitBoxes[1];
				break;

			case 12:
				currentBox = hitBoxes[2];
				break;

			case 13:
				currentBox = hitBoxes[3];
				break;

			case 14:
				currentBox = hitBoxes[4];
				break;

			case 15:
				currentBox = hitBoxes[5];
				break;

			case 16:
				currentBox = hitBoxes[6];
				break;

			case 17:
				currentBox = hitBoxes[7];
				break;

			case 18:
				currentBox = hitBoxes[8];
				break;

			case 19:
				currentBox = hitBoxes[9];
				break;

			case 20:
				currentBox = hitBoxes[10];
				break;

			case 21:
				currentBox = hitBoxes[11];
				break;

			default:
				currentBox = hitBoxes[type];
				break;
		}

		// Segment endpoints are offsets from the body, so each gets the body's position plus its
		// screen offset before the rectangle test.
		if (CollisionUtil.lineIntersects(currentBox[0] + body.getX() + body.getScreenX(), currentBox[1] + body.getY() + body.getScreenY(), currentBox[2] + body.getX() + body.getScreenX(), currentBox[3] + body.getY() + body.getScreenY(), x, y, w, h))
		{
			// State 20 is skipped only when power-up 2 is active and the player's form is 2 or 4;
			// Level.onHit runs on every contact.
			if ((GameManager.getInstance().scene.player.getForm() != 4 && GameManager.getInstance().scene.player.getForm() != 2 && Level.getPowerUp() == 2) || Level.getPowerUp() != 2)
			{
				GameManager.getInstance().setState(20);
			}
			Level.onHit();
			return body;
		}
		return null;
	}

}
