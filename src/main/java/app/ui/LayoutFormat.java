package app.ui;

/**
 * The version byte of the layout being read.
 */
public final class LayoutFormat
{
	public static int version;
}
