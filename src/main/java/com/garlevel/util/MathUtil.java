package com.garlevel.util;

import java.util.Random;

public final class MathUtil
{
	private static Random random = new Random();

	/**
	 * Changes value by percent: scale(60, 33) is 79, scale(60, -25) is 45.
	 */
	public static int scale(int value, int percent)
	{
		return value + value * percent / 100;
	}

	/**
	 * Both ends are included.
	 */
	public static int randomBetween(int min, int max)
	{
		if (max <= min)
		{
			return min;
		}
		return min + (random.nextInt() >>> 1) % (max - min + 1);
	}

	/**
	 * Degrees in, fixed point with 14 fraction bits out: sin(90) is 16384.
	 */
	public static int sin(int degrees)
	{
		return (int) (Math.sin(Math.toRadians(degrees)) * 16384);
	}

	public static int cos(int degrees)
	{
		return (int) (Math.cos(Math.toRadians(degrees)) * 16384);
	}
}
