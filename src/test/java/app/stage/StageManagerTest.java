/*
 * Drives the stage's section streaming with level files built by Play.level, scrolling ten pixels
 * a step and counting the visible sprites at chosen points. The field x carries the scroll
 * position from one scroll call to the next within a test, so each scroll goes on from where the
 * last stopped. JUnit makes a new instance for each test, so x starts at 0 each time, while the
 * stage is one shared instance. Each test loads its sections before its first update, after setUp
 * has restarted the run through Play.start.
 */
package app.stage;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import emu.Play;
import entity.EntityGroup;
import entity.Sprite;
import obstacle.Mine;

public class StageManagerTest
{
	/**
	 * The singleton survives from test to test, so each test loads its own sections instead of
	 * relying on what an earlier test left.
	 */
	private StageManager stage = StageManager.getInstance();
	// a star at 300, a group of two stars at 400, a mine at 600
	private int[][][] sections = { { { 1, 300, 50 }, { 2, 400, 50, 1, 0, 0, 1, 30, 0 }, { 25, 600, 50 } }, { { 1, 300, 150 } } };

	@Before
	public void setUp() throws Exception
	{
		Play.start();
	}

	private int x;

	/**
	 * Updates at every tenth x from the current x up to and including to, and leaves x ten past
	 * the last step. From 0, scroll(200) updates at 0, 10, ..., 200 and leaves x at 210.
	 */
	private void scroll(int to)
	{
		for (; x <= to; x += 10)
		{
			// the player's box far below the items
			stage.update(x, 0, 240, 320, x, 300, 10, 10);
		}
	}

	@Test
	public void sectionStreamsInAndDropsWhatScrolledPast() throws Exception
	{
		stage.loadSections(0, new ByteArrayInputStream(Play.level(sections)));
		scroll(0);
		assertEquals(0, stage.getVisibleSprites().size());
		scroll(200);
		assertEquals(2, stage.getVisibleSprites().size());
		scroll(400);
		Vector v = stage.getVisibleSprites();
		assertEquals(2, v.size());
		// Sprites come in order of x: the group at 400, then the mine at 600, with the star at 300
		// already dropped.
		assertTrue(((Sprite) v.elementAt(0)).getEntity() instanceof EntityGroup);
		assertTrue(((Sprite) v.elementAt(1)).getEntity() instanceof Mine);
		scroll(500);
		assertEquals(1, stage.getVisibleSprites().size());
		scroll(2000);
		assertEquals(0, stage.getVisibleSprites().size());
	}

	@Test
	public void groupChildrenAreHitWhereTheGroupStands() throws Exception
	{
		stage.loadSections(0, new ByteArrayInputStream(Play.level(sections)));
		scroll(200);
		// At 200 the visible sprites are the star at 300 and the group at 400, so index 1 is the
		// group, and its child 1 is the star at offset 30, 0.
		Sprite star = (Sprite) ((EntityGroup) ((Sprite) stage.getVisibleSprites().elementAt(1)).getEntity()).getChildren().elementAt(1);
		// That star stands at 400 + 30, 50 + 0 = 430, 50, so a 10x10 box at 435, 55 overlaps it
		// only where the group puts it.
		stage.update(210, 0, 240, 320, 435, 55, 10, 10);
		assertTrue(star.isHit());
		assertFalse(star.isActive());
	}

	@Test(timeout = 10000)
	public void aGroupStaysWhileAGroupInItHasScrolledPast() throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// a group at 400 of a group at its corner (holding a star) and a star 200 further on
		out.writeShort(1);
		// Laid out as in Play.level: type 2, a two-byte x of 1 * 256 + 144 = 400, a two-byte y of
		// 50, then 2 children.
		out.write(new byte[] { 2, 1, (byte) 144, 0, 50, 2 });
		// The first child is itself a group at 0, 0 with one child, a star at 0, 0.
		out.write(new byte[] { 2, 0, 0, 0, 0, 1, 1, 0, 0, 0, 0 });
		// The second child is a star at x 200 and y 0 relative to the outer group.
		out.write(new byte[] { 1, 0, (byte) 200, 0, 0 });
		stage.loadSections(0, new ByteArrayInputStream(Play.level(new byte[][] { bytes.toByteArray() })));
		scroll(500);
		assertEquals(1, stage.getVisibleSprites().size());
		scroll(2000);
		assertEquals(0, stage.getVisibleSprites().size());
	}

	/**
	 * A stream that hands on at most one byte a read or a skip, as a resource stream may.
	 */
	private static InputStream trickle(byte[] data)
	{
		// Only the bulk read and skip are capped at one byte, so a loader must loop until it has
		// read or skipped all that it asked for.
		return new FilterInputStream(new ByteArrayInputStream(data))
		{
			public int read(byte[] b, int off, int len) throws IOException
			{
				return super.read(b, off, Math.min(len, 1));
			}

			public long skip(long n) throws IOException
			{
				return super.skip(Math.min(n, 1));
			}
		};
	}

	@Test
	public void shortReadsAndSkipsStillLoadWholeSections() throws Exception
	{
		stage.loadSections(1, trickle(Play.level(sections)));
		scroll(200);
		assertEquals(150, ((Sprite) stage.getVisibleSprites().elementAt(0)).getY());
		// The second load starts scrolling from 0 again, since x still holds where the first
		// scroll stopped.
		x = 0;
		stage.loadSectionsMulti(trickle(Play.level(sections)), 0);
		scroll(200);
		assertEquals(2, stage.getVisibleSprites().size());
	}

	@Test
	public void quickPlayGoesOnFromSectionToSection() throws Exception
	{
		stage.loadSectionsMulti(new ByteArrayInputStream(Play.level(sections)), 0);
		Vector seen = new Vector();
		for (; x < 5000; x += 10)
		{
			stage.update(x, 0, 240, 320, x, 300, 10, 10);
			for (int i = 0; i < stage.getVisibleSprites().size(); i++)
			{
				Object s = stage.getVisibleSprites().elementAt(i);
				// contains compares with equals, so a sprite seen in many frames counts once. More
				// than 12 needs sections to keep loading after the four top-level sprites in the
				// file have gone by.
				if (!seen.contains(s))
				{
					seen.addElement(s);
				}
			}
		}
		// about one sprite each 300 pixels
		assertTrue(seen.size() > 12);
	}
}
