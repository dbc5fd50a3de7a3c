package app.ui;

import ui.DummyControl;
import ui.GradualUpdateControl;
import ui.ImageControl;
import ui.MultilineTextControl;
import ui.ProgressBarControl;
import ui.TabControl;
import ui.TabPane;
import ui.TextControl;
import ui.ToggleIconControl;

/**
 * The class ids a layout names its controls by.
 */
public final class ClassRegistry
{
	private static ClassRegistry instance = new ClassRegistry();

	public static ClassRegistry getInstance()
	{
		return instance;
	}

	public static int getChildClassId()
	{
		return 0;
	}

	/**
	 * A new control of the class with this id: 0 ChildControl, 1 TextControl, 2 ImageControl, 3
	 * ToggleIconControl, 4 MultilineTextControl, 5 ProgressBarControl, 6 GradualUpdateControl, 7
	 * TabControl, 8 TabPane, 9 DummyControl.
	 */
	public final Control create(int classId)
	{
		switch (classId)
		{
		case 0:
			return new ChildControl(-1);
		case 1:
			return new TextControl();
		case 2:
			return new ImageControl();
		case 3:
			return new ToggleIconControl();
		case 4:
			return new MultilineTextControl();
		case 5:
			return new ProgressBarControl(-1);
		case 6:
			return new GradualUpdateControl(-1);
		case 7:
			return new TabControl(-1);
		case 8:
			return new TabPane(-1);
		default:
			return new DummyControl();
		}
	}
}
