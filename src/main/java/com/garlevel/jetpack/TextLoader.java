package com.garlevel.jetpack;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Reads string tables from a UTF-8 resource: table n starts after a line "[n]", and each line
 * after it, up to the next table, is one entry.
 */
public final class TextLoader
{
	public final void load(Vector into, String name, int index)
	{
		into.removeAllElements();
		String head = "[" + index + "]";
		boolean inTable = false;
		try
		{
			InputStreamReader in = new InputStreamReader(getClass().getResourceAsStream("/" + name), "UTF-8");
			StringBuffer line = new StringBuffer();
			for (int c = in.read(); c != -1 || line.length() > 0; c = in.read())
			{
				if (c != '\n' && c != -1)
				{
					line.append((char) c);
					continue;
				}
				String s = line.toString();
				line.setLength(0);
				if (s.equals(head))
				{
					inTable = true;
				}
				else if (inTable)
				{
					if (s.startsWith("["))
					{
						break;
					}
					into.addElement(s);
				}
			}
			in.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
