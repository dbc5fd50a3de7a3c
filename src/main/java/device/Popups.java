/*
 * show remembers the screen under the alert; hide brings that screen back once and forgets it, so
 * a second hide does nothing.
 */
package device;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Shows an alert over the current screen and takes it away again.
 */
public final class Popups
{
	private MIDlet midlet;
	private Displayable under;

	public Popups(MIDlet midlet)
	{
		this.midlet = midlet;
	}

	public final void show(Alert alert)
	{
		Display display = Display.getDisplay(midlet);
		under = display.getCurrent();
		// Once dismissed, the alert gives way to the remembered screen.
		display.setCurrent(alert, under);
	}

	public final void hide()
	{
		if (under != null)
		{
			Display.getDisplay(midlet).setCurrent(under);
			under = null;
		}
	}
}
