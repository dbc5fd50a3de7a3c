/*
 * Stand-in for the string table of the phone maker's rate-my-app example library, which is not to
 * be had here. It holds no translations, so every text comes back as it was asked for.
 */
package com.nokia.example.rma;

public final class StringTable
{
	public static String getString(String key)
	{
		return key;
	}
}
