package com.garlevel.util;

import app.ui.ClassRegistry;
import app.ui.Control;
import app.ui.GraphicsUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

public final class Serializer
{
	/**
	 * A count byte, then that many controls, each a class id byte and its fields.
	 */
	public static Vector deserialize(ByteArrayInputStream stream, ClassRegistry registry) throws IOException
	{
		Vector controls = new Vector();
		for (int n = GraphicsUtil.readUnsigned(stream, 1); n > 0; n--)
		{
			Control c = registry.create(GraphicsUtil.readUnsigned(stream, 1));
			c.deserialize(stream);
			controls.addElement(c);
		}
		return controls;
	}
}
