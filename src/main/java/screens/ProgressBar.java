package screens;

import javax.microedition.lcdui.Graphics;

import com.garlevel.jetpack.GameConfig;
import com.garlevel.jetpack.GameManager;
import com.garlevel.jetpack.GameState;
import gfx.Font;

/**
 * The run's figures after quick play (replay panel, state 9) or a challenge level (next-level
 * panel, state 12): the first row is the title, rows 1 to 3 the stars, the distance (quick play)
 * or points (challenge) and the best score, and the last row the points that fill the bar.
 * REPLAY and NEXT both start a new run through the transition into play.
 */
public final class ProgressBar extends Panel
{
	/**
	 * Left edge of the "new best score" line, which runs from the right edge to the left; the
	 * canvas moves it on while a run beats the best score.
	 */
	public int position;
	private Font font;
	private String[][] rows;

	public ProgressBar(Font font, String[][] rows, String left, String right)
	{
		super(left, right);
		this.font = font;
		this.rows = rows;
		reset();
	}

	public final void reset()
	{
		position = GameConfig.screenWidth;
	}

	final int getNextState()
	{
		return 18;
	}

	/**
	 * A quick-play run that made the best score goes home by the score screen.
	 */
	final int getHomeState()
	{
		boolean best = GameState.score > 0 && GameState.score == GameState.highScore;
		return best && !GameManager.getInstance().scene.getLevel().isChallengeMode() ? 10 : 17;
	}

	protected final void paintContent(Graphics g)
	{
		GameState scene = GameManager.getInstance().scene;
		boolean challenge = scene.getLevel().isChallengeMode();
		int[] values = { GameState.score, scene.stars, challenge ? GameState.score : scene.distance, GameState.highScore };
		int line = font.getHeight() + GameConfig.gap;
		int top = paintBox(g, line * 6);
		int left = GameConfig.margin << 1;
		int right = GameConfig.screenWidth - left;
		// A challenge's title row stands alone; quick play's shows the score.
		for (int i = challenge ? 1 : 0; i < 4; i++)
		{
			font.setColor(i == 0 ? 1 : 0);
			font.drawString(g, rows[i][0], left, top + GameConfig.gap + line * i, Graphics.LEFT | Graphics.TOP);
			font.drawString(g, "" + values[i], right, top + GameConfig.gap + line * i, Graphics.RIGHT | Graphics.TOP);
		}
		if (challenge)
		{
			font.setColor(1);
			font.drawString(g, rows[0][0], GameConfig.screenWidth >> 1, top + GameConfig.gap, Graphics.HCENTER | Graphics.TOP);
		}
		font.setColor(0);
		int max = Integer.parseInt(rows[4][0]);
		int y = top + GameConfig.gap + line * 4;
		g.setColor(0x4f4f4f);
		g.fillRect(left, y, right - left, GameConfig.gap);
		g.setColor(0xf4e92d);
		g.fillRect(left, y, (right - left) * Math.min(GameState.score, max) / max, GameConfig.gap);
		if (GameState.score > 0 && GameState.score >= GameState.highScore)
		{
			font.drawString(g, (String) GameManager.getInstance().getStrings().getItems().elementAt(32), position, top + line * 5, Graphics.LEFT | Graphics.TOP);
			position -= 2;
			if (position < -font.getStringWidth((String) GameManager.getInstance().getStrings().getItems().elementAt(32)))
			{
				position = GameConfig.screenWidth;
			}
		}
	}
}
