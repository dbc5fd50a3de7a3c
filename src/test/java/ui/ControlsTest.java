package ui;

import static org.junit.Assert.*;

import app.ui.ChildControl;
import app.ui.ItemGroup;
import app.ui.ItemListener;
import app.ui.Placement;

import com.garlevel.util.ControlFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;

public class ControlsTest
{
	private Placement heard;

	private final ItemListener listener = new ItemListener()
	{
		public void onPlaced(Placement p)
		{
			heard = p;
		}
	};

	/** The common fields: a fixed-size, visible, enabled control. */
	private static void common(DataOutputStream out, int id, int x, int y, int w, int h) throws IOException
	{
		out.writeShort(id);
		out.writeByte(0);
		out.writeShort(x);
		out.writeShort(y);
		out.writeShort(w);
		out.writeShort(h);
		out.write(new byte[] { 2, 2, 0, 0, 0, 0, 0, 0, 1, 1 });
	}

	/** Two tabs of 50 x 20 headers, centred; each body a column of two 100 x 20 items. */
	private static TabControl tabs() throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		common(out, 1, 0, 0, 240, 320);
		out.writeByte(2);
		for (int t = 0; t < 2; t++)
		{
			out.writeByte(8);
			common(out, 10 + t, 0, 0, 0, 0);
			out.writeShort(0);
			out.write(new byte[] { -1, 0, 0, 0 });
			for (int i = 0; i < 6; i++)
			{
				out.writeInt(-1);
			}
			for (int i = 0; i < 8; i++)
			{
				out.writeShort(255);
			}
			out.write(new byte[15]);
			common(out, 20 + t, 0, 0, 0, 0);
			out.write(new byte[] { 2, 0, (byte) 255 });
			out.writeInt(-1);
			out.writeByte(2);
			for (int i = 0; i < 2; i++)
			{
				out.writeByte(9);
				common(out, 30 + 2 * t + i, 0, 0, 100, 20);
			}
		}
		out.write(new byte[] { 0, 2, 0, 0 });
		TabControl c = (TabControl) ControlFactory.createControl(new ByteArrayInputStream(bytes.toByteArray()), 7);
		c.layout();
		c.onShow();
		return c;
	}

	private static ChildControl body(TabControl c, int tab)
	{
		return (ChildControl) ((ItemGroup) c.getItem(tab)).getItem(0);
	}

	@Test
	public void tabKeysWrapAndHandFocusToTheBodyAndBack() throws IOException
	{
		TabControl c = tabs();
		c.keyPressed(0, 2);
		assertEquals(1, c.getFocusIndex());
		c.keyPressed(0, 5);
		assertEquals(0, c.getFocusIndex());
		c.keyPressed(0, 5);
		c.keyPressed(0, 6);
		assertTrue(body(c, 1).isFocused());
		assertTrue(c.keyPressed(0, 6));
		assertEquals(0, body(c, 1).getFocusIndex());
		assertTrue(c.keyPressed(0, 1));
		assertFalse(body(c, 1).isFocused());
		c.keyPressed(0, 5);
		assertEquals(0, c.getFocusIndex());
	}

	@Test
	public void tapsSelectAHeaderAndPickAnItemOfTheBody() throws IOException
	{
		TabControl c = tabs();
		c.setListener(listener);
		c.pointerPressed(130, 10);
		c.pointerReleased(130, 10);
		c.keyPressed(0, 6);
		assertTrue(body(c, 1).isFocused());
		c.pointerPressed(10, 50);
		c.pointerReleased(10, 50);
		assertEquals(33, heard.getId());
	}

	@Test
	public void toggleIconAnswersFireAndTapsOnlyWhenFocused()
	{
		ToggleIconControl t = new ToggleIconControl();
		t.setListener(listener);
		assertFalse(t.keyPressed(0, 1));
		assertNull(heard);
		t.pointerPressed(5, 5);
		assertNull(heard);
		assertTrue(t.keyPressed(0, 8));
		assertEquals(2, heard.getId());
		heard = null;
		t.setFocus(true);
		t.pointerPressed(5, 5);
		assertSame(t, heard.getItem());
	}
}
