package app.ui;

import com.garlevel.util.ControlFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Stream reads (big-endian), drawing helpers and the loading of .menuex layouts: a version byte,
 * then the root ChildControl.
 */
public final class GraphicsUtil
{
	private static int designWidth = 1;
	private static int designHeight = 1;
	private static int screenWidth = 1;
	private static int screenHeight = 1;

	static int scaleX(int v)
	{
		return v * screenWidth / designWidth;
	}

	static int scaleY(int v)
	{
		return v * screenHeight / designHeight;
	}

	public static int readUnsigned(InputStream in, int n) throws IOException
	{
		int v = 0;
		while (n-- > 0)
		{
			v = v << 8 | in.read();
		}
		return v;
	}

	public static int readSigned(InputStream in, int n) throws IOException
	{
		int shift = 32 - 8 * n;
		return readUnsigned(in, n) << shift >> shift;
	}

	public static int readSignedInt(InputStream in) throws IOException
	{
		return readSigned(in, 4);
	}

	/**
	 * A two-byte length, then that many bytes of UTF-8.
	 */
	public static String readString(InputStream in) throws IOException
	{
		byte[] b = new byte[readUnsigned(in, 2)];
		in.read(b);
		return new String(b, "UTF-8");
	}

	public static boolean readBoolean(InputStream in) throws IOException
	{
		return in.read() != 0;
	}

	public static void drawImage(Graphics g, Image img, int x, int y)
	{
		g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * transform is a Sprite transform, or 8 for a left-right mirror.
	 */
	public static void drawImage(Graphics g, Image img, int x, int y, int transform, int anchor)
	{
		g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform == 8 ? Sprite.TRANS_MIRROR : transform, x, y, anchor);
	}

	public static int getWidth(Image img)
	{
		return img.getWidth();
	}

	public static int getHeight(Image img)
	{
		return img.getHeight();
	}

	public static boolean contains(int x, int y, int w, int h, int px, int py)
	{
		return px >= x && py >= y && px < x + w && py < y + h;
	}

	/**
	 * The RGB of a stored ARGB colour.
	 */
	public static int getColor(int color)
	{
		return color & 0xFFFFFF;
	}

	/**
	 * Reads a layout made for designW x designH and lays it out on the whole screen. Unless the
	 * phone is touched, the first item has the focus.
	 */
	public static ChildControl loadMenu(byte[] menuex, int designW, int designH, int screenW, int screenH, boolean touched) throws IOException
	{
		designWidth = designW;
		designHeight = designH;
		screenWidth = screenW;
		screenHeight = screenH;
		ByteArrayInputStream in = new ByteArrayInputStream(menuex);
		LayoutFormat.version = in.read();
		ChildControl root = (ChildControl) ControlFactory.createControl(in, ClassRegistry.getChildClassId());
		root.setWidth(screenW);
		root.setHeight(screenH);
		root.layout();
		if (!touched)
		{
			resetMenu(root);
		}
		return root;
	}

	/**
	 * The control with this id in the tree under root, root included; null if there is none.
	 */
	public static Control getControl(Control root, int id)
	{
		if (root.getId() == id)
		{
			return root;
		}
		if (root instanceof ItemGroup)
		{
			ItemGroup group = (ItemGroup) root;
			for (int i = 0; i < group.getCount(); i++)
			{
				Control c = getControl(group.getItem(i), id);
				if (c != null)
				{
					return c;
				}
			}
		}
		return null;
	}

	/**
	 * Unscrolls the menu and gives the focus back to its first items.
	 */
	public static void resetMenu(ChildControl root)
	{
		root.reset();
		root.setFocus(true);
	}
}
