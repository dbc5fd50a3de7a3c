package com.garlevel.jetpack;

import app.ui.ChildControl;
import com.garlevel.util.Util;

/**
 * The like screen of states 21 and 22: its menu, and the count of likes that JetPacktrooper reads
 * back from the "liked" record. The left soft key likes, the right one goes back to the menu.
 */
final class GameFlow
{
	static int likeCount;
	static ChildControl screen;

	static void update()
	{
		screen.update();
	}

	static void onLeftSoftKey()
	{
		like();
	}

	static void onRightSoftKey()
	{
		backToMenu();
	}

	static void like()
	{
		likeCount++;
		Util.writeRecord("liked", (likeCount + "").getBytes());
		backToMenu();
	}

	static void backToMenu()
	{
		GameManager.getInstance().setState(4);
	}
}
