package com.garlevel.jetpack;

import app.ui.ItemListener;
import app.ui.Placement;

/**
 * Hands the chosen main menu item, by id, to GameManager.onMainMenuItem.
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
		GameManager.onMainMenuItem(gm, placement.getId());
	}
}
