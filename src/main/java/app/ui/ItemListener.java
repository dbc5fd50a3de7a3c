/*
 * Callback that receives a Placement; LanguageMenu uses its id to select a language.
 */
package app.ui;

public interface ItemListener
{
	public void onPlaced(Placement p);
}
