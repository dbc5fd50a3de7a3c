package com.garlevel.util;

import app.ui.ClassRegistry;
import app.ui.Control;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class ControlFactory
{
	/**
	 * A control of the class with this id, read from the stream.
	 */
	public static Control createControl(ByteArrayInputStream stream, int classId) throws IOException
	{
		Control c = ClassRegistry.getInstance().create(classId);
		c.deserialize(stream);
		return c;
	}
}
