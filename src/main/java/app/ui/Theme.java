package app.ui;

/**
 * The colours controls and panels take their text in.
 */
public final class Theme
{
	private static Theme current = new Theme();

	public static Theme getCurrent()
	{
		return current;
	}

	public final int getColor()
	{
		return 0;
	}
}
