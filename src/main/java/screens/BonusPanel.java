package screens;

import javax.microedition.lcdui.Graphics;

import com.garlevel.jetpack.GameConfig;
import com.garlevel.jetpack.GameManager;

/**
 * The lost panel of a challenge (state 11): its text blinks in; RETRY plays the level again,
 * through the tap-to-start state 14 after a tap, or straight through the transition into play
 * when the phone has only keys (state 14 hears taps alone).
 */
public final class BonusPanel extends Panel
{
	private String text;

	public BonusPanel(String text, String left, String right)
	{
		super(left, right);
		this.text = text;
	}

	final int getNextState()
	{
		return GameManager.isTouched() ? 14 : 18;
	}

	protected final void paintContent(Graphics g)
	{
		int height = GameConfig.primaryFont.getHeight() * 3;
		int top = paintBox(g, height + (GameConfig.gap << 1));
		GameConfig.primaryFont.setColor(frames / 4 % 2);
		GameConfig.primaryFont.drawString(g, text, GameConfig.margin, top + GameConfig.gap, GameConfig.screenWidth - (GameConfig.margin << 1), height, Graphics.HCENTER | Graphics.TOP);
	}
}
