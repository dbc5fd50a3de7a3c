package com.garlevel.jetpack;

import app.ui.ItemListener;
import app.ui.Placement;

/**
 * Hands the chosen main menu item, by id, to GameManager.restartGame.
 */
final class MainMenuListener implements ItemListener
{
	private GameManager gm;

	MainMenuListener(GameManager gm)
	{
		this.gm = gm;
	}

	public final void onPlaced(Placement placement)
	{
		GameManager.restartGame(gm, placement.getId());
	}
}
