package com.garlevel.jetpack;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import audio.Dispatcher;

/**
 * The blasts of the run: each one sounds and throws a chain of sparks (EffectGroup, from
 * /spark.GT) over the player.
 */
public final class Effects
{
	private static Vector groups = new Vector();

	public static void explode()
	{
		Player p = GameManager.getInstance().scene.player;
		Dispatcher.getInstance().play(1);
		groups.addElement(new EffectGroup(4, p.getX(), p.getY(), p.getWidth(), p.getHeight(), GameManager.resources));
	}

	static void paint(Graphics g)
	{
		for (int i = groups.size() - 1; i >= 0; i--)
		{
			EffectGroup e = (EffectGroup) groups.elementAt(i);
			e.paint(g);
			if (!e.isRunning())
			{
				groups.removeElementAt(i);
			}
		}
	}

	static void clear()
	{
		groups.removeAllElements();
	}
}
