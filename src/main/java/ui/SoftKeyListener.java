package ui;

/**
 * Hears a screen's soft keys: 0 is the left one, 1 the right one.
 */
public interface SoftKeyListener
{
	public void onSoftKey(int key);
}
