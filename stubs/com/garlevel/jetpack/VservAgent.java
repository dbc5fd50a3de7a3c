/*
 * Stand-in for the ad service's agent, which is not to be had here. It shows no ad and counts
 * nothing; VSERV_BCI_CLASS_000 is the one that hands control back to the MIDlet.
 */
package com.garlevel.jetpack;

import java.util.Hashtable;

public class VservAgent
{
	protected JetPackMidlet midlet;
	protected Hashtable config;

	public VservAgent(JetPackMidlet midlet, Hashtable config)
	{
		this.midlet = midlet;
		this.config = config;
	}

	public void showAtStart()
	{
	}

	public void showAtEnd()
	{
	}
}
