/*
 * Stand-in for the ad service's class that is put into the MIDlet's package, which is not to be had
 * here. It shows no ad and hands control straight back: at the start to the MIDlet's own start code
 * (VSERV_BCI_orgApp_Start_000), at the end to its end code (VSERV_BCI_orgApp_Start_001).
 */
package com.garlevel.jetpack;

import java.util.Hashtable;

public class VSERV_BCI_CLASS_000 extends VservAgent
{
	public VSERV_BCI_CLASS_000(JetPackMidlet midlet, Hashtable config)
	{
		super(midlet, config);
	}

	public void showAtStart()
	{
		midlet.VSERV_BCI_orgApp_Start_000();
	}

	public void showAtEnd()
	{
		midlet.VSERV_BCI_orgApp_Start_001();
	}
}
