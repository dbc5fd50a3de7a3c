package com.garlevel.jetpack;

import app.ui.ItemListener;
import app.ui.Placement;

/**
 * Hands the chosen in-game menu item, by id, to GameManager.onIngameMenuItem.
 */
final class IngameMenuListener implements ItemListener
{
	private GameManager gm;

	IngameMenuListener(GameManager gm)
	{
		this.gm = gm;
	}

	public final void onPlaced(Placement placement)
	{
		GameManager.onIngameMenuItem(gm, placement.getId());
	}
}
