/*
 * Tests how obstacle entities hit-test a 10 x 10 box given in level pixels. Each test places an
 * entity on a Sprite, calls the entity's checkHit with a box, and checks the sprite it returns and
 * the game manager's state afterwards. setUp calls Play.start before every test, so the player,
 * engine and particle list belong to that fresh scene.
 */
package obstacle;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import com.garlevel.jetpack.EffectGroup;
import com.garlevel.jetpack.GameManager;
import com.garlevel.jetpack.GameState;
import com.garlevel.jetpack.Level;

import emu.Phone;
import emu.Play;
import entity.Entity;
import entity.Sprite;

/**
 * Each kind hit-tested on the player's box (level pixels), as StageManager does.
 */
public class ObstacleTest
{
	private GameState scene;

	@Before
	public void setUp() throws Exception
	{
		scene = Play.start();
	}

	/**
	 * Binds the entity to a new sprite and sets its position, and only then runs the entity's
	 * init.
	 */
	private static Sprite place(Entity e, int x, int y)
	{
		Sprite s = new Sprite();
		s.setEntity(e);
		s.setX(x);
		s.setY(y);
		e.init();
		return s;
	}

	/**
	 * Reads the game manager singleton's state, which tests compare before and after a hit.
	 */
	private static int state()
	{
		return GameManager.getInstance().getState();
	}

	@Test
	public void bumperCrashesOnItsSegmentOnly() throws Exception
	{
		// type 12: the segment from (7, 3) to (7, 85)
		Sprite s = place(new Bumper(12), 100, 0);
		// A box spanning x 90..100 never reaches x 107, so it returns null and the state stays 5;
		// one spanning 104..114 at y 80 covers (107, 80) on the segment, so it hits and the state
		// becomes 20.
		assertNull(s.getEntity().checkHit(90, 20, 10, 10, s));
		assertEquals(5, state());
		assertSame(s, s.getEntity().checkHit(104, 80, 10, 10, s));
		assertEquals(20, state());
		// GameState's own static state still reads 0 after the manager's state has changed.
		assertEquals(0, GameState.getState());
	}

	@Test
	public void speedBoostSparesTheBoostingPlayer() throws Exception
	{
		Sprite s = place(new Bumper(13), 100, 100);
		// With the engine in mode 2 and the player in form 2, the overlap is still reported, but
		// the manager state is left at 5.
		scene.engine.setMode(2);
		scene.player.setForm(2);
		assertSame(s, s.getEntity().checkHit(120, 100, 10, 10, s));
		assertEquals(5, state());
	}

	@Test
	public void cannonFiresOnceAndDoesNotCrash() throws Exception
	{
		Sprite s = place(new Cannon(), 100, 100);
		assertNull(s.getEntity().checkHit(200, 100, 10, 10, s));
		assertSame(s, s.getEntity().checkHit(110, 105, 10, 10, s));
		// After the sprite is marked hit, a second overlapping check adds no particle: one in
		// total, with the state still 5.
		s.setHit(true);
		s.getEntity().checkHit(110, 105, 10, 10, s);
		assertEquals(1, Level.getParticles().size());
		assertEquals(5, state());
	}

	@Test
	public void blastSparksPlayUntilTheLastHasEnded() throws Exception
	{
		Graphics g = Image.createImage(240, 320).getGraphics();
		gfx.Sprite spark = new gfx.Sprite(GameManager.resources, 3);
		int ticks = 0;
		// Counts the paints a single spark needs before it reports finished.
		for (; !spark.isFinished(); ticks++)
			spark.paint(g, 0, 0, 0, false);
		// four sparks, each starting once the one before has played half its frames
		EffectGroup blast = new EffectGroup(4, 0, 0, 10, 10, GameManager.resources);
		int paints = 0;
		for (; blast.isRunning() && paints < 100; paints++)
			blast.paint(g);
		// For example, if one spark takes 10 paints, the group must last at least 10 + 5 = 15; the
		// cap of 100 shows it does end.
		assertTrue(paints >= ticks + (ticks >> 1));
		assertTrue(paints < 100);
	}

	@Test
	public void mineCrashes() throws Exception
	{
		Sprite s = place(new Mine(), 100, 100);
		// A box at 140..150 misses the mine at 100, while one at (125, 125) overlaps, and the
		// state becomes 20.
		assertNull(s.getEntity().checkHit(140, 100, 10, 10, s));
		assertSame(s, s.getEntity().checkHit(125, 125, 10, 10, s));
		assertEquals(20, state());
	}

	@Test
	public void orbsHitWhereTheyWereDrawn() throws Exception
	{
		Sprite s = place(new RotatingOrbs(), 0, 0);
		s.paint(Image.createImage(240, 320).getGraphics());
		// at 90 degrees the orbs stand above and below the centre (radius, 160)
		int r = (s.getEntity().getWidth()) / 3;
		assertNull(s.getEntity().checkHit(r - 5, 155, 10, 10, s));
		assertSame(s, s.getEntity().checkHit(r, 160 - r, 10, 10, s));
		assertEquals(20, state());
	}

	/**
	 * Whether the spike at this height shoots at the player (who stands from 140 to 180): the shot
	 * is drawn above it.
	 */
	private static boolean shoots(int y)
	{
		Sprite s = place(new MovingSpike(), 100, y);
		// A hit check runs before painting; afterwards the pixel at x 110, 20 above the spike, is
		// not white only if a shot was drawn there.
		s.getEntity().checkHit(0, 0, 10, 10, s);
		Image screen = Image.createImage(240, 320);
		s.paint(screen.getGraphics());
		return Phone.pixel(screen, 110, s.getY() - 20) != 0xffffff;
	}

	@Test
	public void movingSpikeShootsOnlyAtThePlayersHeight() throws Exception
	{
		// The fresh scene's player stands at y 140, so a spike at 100 lies outside 140..180 and
		// one at 160 inside.
		assertEquals(140, scene.player.getY());
		assertFalse(shoots(100));
		assertTrue(shoots(160));
	}

	@Test
	public void movingSpikeCrashesAtTheRightEdge() throws Exception
	{
		Sprite s = place(new MovingSpike(), 300, 200);
		assertNull(s.getEntity().checkHit(100, 100, 10, 10, s));
		// The hit box uses the sprite's y as it reads after init; the hit sets state 20, and the
		// player's form then reads 2.
		assertSame(s, s.getEntity().checkHit(235, s.getY(), 10, 10, s));
		assertEquals(20, state());
		assertEquals(2, scene.player.getForm());
	}
}
