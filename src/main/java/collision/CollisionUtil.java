package collision;

public final class CollisionUtil
{
	/**
	 * Whether the boxes overlap; boxes that only touch do not.
	 */
	public static boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2)
	{
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	/**
	 * Whether the segment from (x1, y1) to (x2, y2) meets the box x, y, w, h (edges included):
	 * the segment is clipped against each side in turn.
	 */
	public static boolean lineIntersects(int x1, int y1, int x2, int y2, int x, int y, int w, int h)
	{
		int[] p = { x1 - x2, x2 - x1, y1 - y2, y2 - y1 };
		int[] q = { x1 - x, x + w - x1, y1 - y, y + h - y1 };
		float in = 0;
		float out = 1;
		for (int i = 0; i < 4; i++)
		{
			if (p[i] == 0)
			{
				if (q[i] < 0)
				{
					return false;
				}
			}
			else if (p[i] < 0)
			{
				in = Math.max(in, (float) q[i] / p[i]);
			}
			else
			{
				out = Math.min(out, (float) q[i] / p[i]);
			}
		}
		return in <= out;
	}
}
