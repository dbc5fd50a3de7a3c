/*
 * Shows Vserv ad screens at start and on destroy, and puts the game screen on the display.
 * startApp and destroyApp build a fresh configuration table for each ad object and ask it to show
 * at start or end; VSERV_BCI_orgApp_Start_000 shows one more start ad, records the singleton,
 * registers GameManager's instance with DeviceUtil and makes it the current screen.
 */
package com.garlevel.jetpack;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class JetPackMidlet extends MIDlet {

	// The display for the MIDlet.
	private Display display;

	// Returns the display for the MIDlet.
	public final Display getDisplay() {
		// Null until VSERV_BCI_orgApp_Start_000 runs, the only place display is assigned.
		return display;
	}

	public void VSERV_BCI_orgApp_Start_001() {
	}

	public void pauseApp() {
	}

	// Configuration handed to the Vserv ad agents.
	static Hashtable vservConfigHashTable;

	public void destroyApp(boolean unconditional) {

		// Each object gets its own new table, so reassigning the static field later leaves the
		// table already handed to VservAgent unchanged.
		vservConfigHashTable = new Hashtable<>();
		vservConfigHashTable.put("analyticsName",
			"DIAMOND_PICK");
		vservConfigHashTable.put("propId",
			"YOUR_PROP_ID");
		new VservAgent(this, vservConfigHashTable).showAtEnd();

		vservConfigHashTable = new Hashtable<>();
		vservConfigHashTable.put("appId_end",
			"YOUR_APP_ID");
		vservConfigHashTable.put("showAt",
			"both");
		vservConfigHashTable.put("cancelLabel",
			"Continue");
		vservConfigHashTable.put("viewMandatory_end",
			"true");
		new VSERV_BCI_CLASS_000(this, vservConfigHashTable).showAtEnd();

	}

	private static JetPackMidlet instance;

	public static JetPackMidlet getInstance() {
		// Null until VSERV_BCI_orgApp_Start_000 sets it.
		return instance;
	}

	public void VSERV_BCI_orgApp_Start_000() {

		vservConfigHashTable = new Hashtable<>();
		vservConfigHashTable.put("analyticsName",
			"DIAMOND_PICK");
		vservConfigHashTable.put("propId",
			"YOUR_PROP_ID");
		new VservAgent(this, vservConfigHashTable).showAtStart();

		instance = this;
		com.garlevel.util.DeviceUtil.register(GameManager.getInstance(), this);

		display = Display.getDisplay(this);
		display.setCurrent(GameManager.getInstance());
	}

	protected void startApp() {

		vservConfigHashTable = new Hashtable<>();
		vservConfigHashTable.put("analyticsName",
			"DIAMOND_PICK");
		vservConfigHashTable.put("propId",
			"YOUR_PROP_ID");
		new VservAgent(this, vservConfigHashTable).showAtStart();

		vservConfigHashTable = new Hashtable<>();
		vservConfigHashTable.put("showAt",
			"both");
		vservConfigHashTable.put("cancelLabel",
			"Continue");
		// The second object takes start-side keys, mirroring the _end keys used in destroyApp.
		vservConfigHashTable.put("appId_start",
			"YOUR_APP_ID");
		vservConfigHashTable.put("viewMandatory_start",
			"true");
		new VSERV_BCI_CLASS_000(this, vservConfigHashTable).showAtStart();

	}
}
