/*
 * Streams a side-scrolling level's sprites in from packed section data and keeps track of the
 * sprites now in play. loadSections or loadSectionsMulti reads the item prototypes and the section
 * bytes, and advance then pulls one sprite at a time from levelStream into currentSprite. Each
 * update call moves currentSprite, and any sprites after it that are also in range, into
 * visibleSprites once their left edge reaches the right screen edge. It then updates and hit-tests
 * the visible sprites against the player box and drops those whose right edge has passed the left
 * edge. Queued removals are applied after that pass, so requests made during it don't shift the
 * indices being walked.
 */
package app.stage;

import com.garlevel.jetpack.GameState;
import com.garlevel.util.MathUtil;

import entity.AnimatedEntity;
import entity.Entity;
import entity.EntityGroup;
import entity.PlainEntity;
import entity.Sprite;

import items.ItemFactory;
import app.ui.GraphicsUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class StageManager
{
	/**
	 * Created lazily on the first getInstance call and shared by every caller.
	 */
	private static StageManager instance;
	/**
	 * Prototype entities read from the data header, one per declared item type, searched by
	 * findItemType.
	 */
	private Vector itemTypes = new Vector();
	/**
	 * Sprites currently in play, in the order they entered; paint and update walk it by index.
	 */
	private Vector visibleSprites = new Vector();
	private Vector pendingAdds = new Vector();
	/**
	 * Filled by queueRemoval and drained at the end of update; a sprite with a holder stays in
	 * play and only gets setRemoved(false).
	 */
	private Vector pendingRemovals = new Vector();
	/**
	 * Bytes of the current section; each advance call reads one sprite record from it.
	 */
	private ByteArrayInputStream levelStream;
	/**
	 * Next sprite already read from the stream but not yet in play; null once a single-section
	 * level runs out.
	 */
	private Sprite currentSprite;
	/**
	 * Sprite count from the first two bytes of the current section, while sectionIndex counts how
	 * many have been read so far.
	 */
	private int sectionCount = 0;
	private int sectionIndex = 0;
	/**
	 * Static and true here; update only brings in and processes sprites while it is true, but
	 * pending adds and removals run either way.
	 */
	private static boolean looping = true;
	private GameState eventGroup;
	private int scrollX;
	private Vector sectionData = new Vector();
	/**
	 * Added to every loaded sprite's x; set to scrollX when a new random section starts, so that
	 * section's coordinates begin at the current scroll position.
	 */
	private int sectionOffset;
	private boolean multiSection = false;
	/**
	 * Entity type whose sprites advance skips in multi-section mode; set by loadSectionsMulti.
	 */
	private int loopMarker;
	
	private StageManager()
	{
	}
	
	public static StageManager getInstance()
	{
		if (instance == null)
		{
			instance = new StageManager();
		}
		
		return instance;
	}
	
	/**
	 * Queues the sprite for the removal pass at the end of update.
	 */
	public final void queueRemoval(Sprite s)
	{
		pendingRemovals.addElement(s);
	}
	
	public final void setEventGroup(GameState g)
	{
		eventGroup = g;
	}
	
	public final int getScrollX()
	{
		return scrollX;
	}
	
	public final Vector getVisibleSprites()
	{
		return visibleSprites;
	}
	
	/**
	 * Each sprite gets a screen offset of -scrollX before drawing, and only sprites that are
	 * active and whose entity is visible are painted.
	 */
	public final void paint(Graphics g)
	{
		int size = visibleSprites.size();
		
		for (int i = 0; i < size; i++)
		{
			Sprite e = (Sprite) visibleSprites.elementAt(i);
			StageManager temp = StageManager.getInstance();
			e.setScreenX(-temp.scrollX);
			e.setScreenY(0);
			if (e.getEntity().isVisible())
			{
				if(e.isActive())
				{
					e.paint(g);
				}
			}
		}
	}
	
	/**
	 * Readies a sprite as it enters play. A PlainEntity on the sprite or on a group's children is
	 * swapped for ItemFactory's entity for its image id. Groups are then prepared, arranged and
	 * released, and other animated entities are reset. The sprite starts inactive, and the event
	 * group, if set, gets onVisible.
	 */
	private void addVisible(Sprite s)
	{
		if (s.getEntity() instanceof EntityGroup)
		{
			// A group sprite takes its x from the group's offset before it is stored.
			s.setX(((EntityGroup)s.getEntity()).getOffsetX());
		}
		
		visibleSprites.addElement(s);
		
		if (s.getEntity() instanceof PlainEntity)
		{
			// The swap comes before the checks below, so they test the replacement entity.
			s.setEntity(ItemFactory.getEntity(((AnimatedEntity)s.getEntity()).getImageId()));
		}
		
		if (s.getEntity() instanceof EntityGroup)
		{
			EntityGroup eg = (EntityGroup)s.getEntity();
			Vector children = eg.getChildren();
			
			for (int i = 0; i < children.size(); i++)
			{
				Sprite e = (Sprite) children.elementAt(i);
				
				if (e.getEntity() instanceof PlainEntity)
				{
					Entity ne = ItemFactory.getEntity(((AnimatedEntity)e.getEntity()).getImageId());
					e.setEntity(ne);
				}
			}
			
			eg.prepare();
			eg.arrange();
			eg.release();
		} else if (s.getEntity() instanceof AnimatedEntity)
		{
			((AnimatedEntity)s.getEntity()).reset();
		}
		
		s.setActive(false);
		
		StageManager temp = StageManager.getInstance();
		
		if (temp.eventGroup != null)
		{
			temp = StageManager.getInstance();
			temp.eventGroup.onVisible(s);
		}
	}
	
	/**
	 * scrollX must be stored first, because advance uses it as the offset when a new section
	 * starts in multi-section mode. A sprite enters while its left edge is at or before topX +
	 * width: with topX 0 and width 240, a sprite at x 240 enters and one at x 241 waits.
	 */
	public final void update(int topX, int topY, int width, int height, int playerX, int playerY, int playerWidth, int playerHeight)
	{
		this.scrollX = topX;
		
		if (looping)
		{
			if (currentSprite != null)
			{
				if (isBeyond(topX, width, currentSprite))
				{
					addVisible(currentSprite);
					// advance returns false when a single-section level is exhausted and
					// currentSprite is null, so hasMore guards the next isBeyond call.
					boolean hasMore = advance();
					// add all currently visible items
					while (hasMore && isBeyond(topX, width, currentSprite))
					{
						addVisible(currentSprite);
						hasMore = advance();
					}
				}
			}
			
			// Call sprite updates for the current area
			for (int i = 0; i < visibleSprites.size(); i++)
			{
				Sprite s = (Sprite) visibleSprites.elementAt(i);
				s.setScreenX(0);
				s.setScreenY(0);
				int result = processSprite(s, topX, 0, width, height, playerX, playerY, playerWidth, playerHeight);
				
				if (result < 0)
				{
					// processSprite removed the element at i, so the index steps back to visit the
					// sprite that moved into its place.
					i--;
				}
			}
		}
		// Queued additions are appended only after the pass, so the loop above never sees them
		// mid-frame.
		while (pendingAdds.size() > 0)
		{
			Sprite s = (Sprite) pendingAdds.elementAt(0);
			visibleSprites.addElement(s);
			pendingAdds.removeElementAt(0);
		}
		while (pendingRemovals.size() > 0)
		{
			Sprite s = (Sprite) pendingRemovals.elementAt(0);
			
			if(s.getHolder() != null)
			{
				s.setRemoved(false);
			} else
			{
				visibleSprites.removeElement(s);
			}
			pendingRemovals.removeElementAt(0);
		}
	}
	
	/**
	 * Returns -1 when s has scrolled past the left edge and been removed from visibleSprites, else
	 * 1. Held sprites past the edge are kept and return 1.
	 */
	private int processSprite(Sprite s, int topX, int topY, int width, int height, int playerX, int playerY, int playerWidth, int playerHeight)
	{
		// A whole group that has scrolled past is dropped at once, without visiting its children.
		if (s.getEntity() instanceof EntityGroup && StageManager.isBehind(topX, s))
		{
			for (int c = 0; c < visibleSprites.size(); c++)
			{
				Sprite e = (Sprite) visibleSprites.elementAt(c);
				
				if (e.equals(s))
				{
					visibleSprites.removeElementAt(c);
				}
				
				if (sectionIndex >= sectionCount - 1)
				{
					int i = visibleSprites.size() - 1;
				}
			}
			
			return -1;
		}
		
		if (s.getEntity() instanceof EntityGroup)
		{
			EntityGroup eg = (EntityGroup)s.getEntity();
			int cnt = eg.getChildren().size();
			
			for (int c = 0; c < cnt; c++)
			{
				Sprite c1 = (Sprite) eg.getChildren().elementAt(c);
				
				if (s.getEntity() instanceof EntityGroup)
				{
					c1.setScreenX(s.getX());
					c1.setScreenY(s.getY());
				}
				
				int result = processSprite(c1, topX, topY, width, height, playerX, playerY, playerWidth, playerHeight);
				
				// A child that has scrolled past is not in visibleSprites: the group stays, and
				// its other children are still processed.
				if (result < 0)
				{
					continue;
				}
			}
		} else
		{
			// A sprite is behind once its right edge x + width + offset is less than topX: x 100,
			// width 20 and topX 121 give 120 < 121.
			if (isBehind(topX, s))
			{
				// A held sprite is kept even off screen and counts as still in play.
				if (s.getHolder() != null)
				{
					return 1;
				} else
				{
					for (int c = 0; c < visibleSprites.size(); c++)
					{
						Sprite e = (Sprite) visibleSprites.elementAt(c);
						
						if (e.equals(s))
						{
							visibleSprites.removeElementAt(c);
						}
					}
				}
				
				s.setActive(false);
				
				if (s.getEntity() instanceof EntityGroup)
				{
					((EntityGroup)s.getEntity()).release();
				}
				
				if (sectionIndex >= sectionCount - 1)
				{
					int i = visibleSprites.size() - 1;
				}
				
				return -1;
			}
			
			// The hit test only runs for a player box of positive size, for interactive, visible
			// entities; onHit fires only for a sprite not hit before and only if an event group is set.
			if (playerWidth > 0 && playerHeight > 0)
			{
				Entity e = s.getEntity();
				
				if (e.interactive && s.getEntity().isVisible())
				{
					Sprite hit = null;
					hit = s.getEntity().checkHit(playerX, playerY, playerWidth, playerHeight, s);
					
					if (hit != null)
					{
						// The sprite returned by checkHit can differ from s; that returned sprite
						// is the one made active, which paint needs before it draws it.
						if (!hit.isHit())
						{
							StageManager temp = StageManager.getInstance();
							
							if (temp.eventGroup != null)
							{
								hit.setActive(true);
								temp = StageManager.getInstance();
								temp.eventGroup.onHit(hit);
							}
						}
					}
				}
			}
		}
		
		return 1;
	}
	
	private static boolean isBehind(int topX, Sprite s)
	{
		if ((s.getX() + s.getEntity().getWidth() + s.getOffset()) < topX)
		{
			return true;
		} else
		{
			return false;
		}
	}
	
	/**
	 * True once the left edge x + offset is at or left of the right screen edge topX + width,
	 * meaning the sprite has come into range.
	 */
	private static boolean isBeyond(int topX, int width, Sprite s)
	{
		if ((s.getX() + s.getOffset()) <= (topX + width))
		{
			return true;
		} else
		{
			return false;
		}
	}
	
	/**
	 * Reads the header shared by both loaders: a 2-byte item type count, then for each type a
	 * 1-byte id and that entity's own data, with PlainEntity used for ids ItemFactory does not
	 * create. Next come a 2-byte section count and a 4-byte length per section. Earlier sections
	 * are skipped by length: with lengths 100, 50, 80 and start 1, 100 bytes are skipped and the
	 * next 50 become levelStream. start must be below the section count.
	 */
	@SuppressWarnings("boxing")
	public final void loadSections(int start, InputStream in) throws IOException
	{
		multiSection = false;
		sectionOffset = 0;
		itemTypes.removeAllElements();
		visibleSprites.removeAllElements();
		sectionIndex = 0;
		sectionCount = 0;
		int count = GraphicsUtil.readUnsigned(in, 2);
		
		for (int i = 0; i < count; i++)
		{
			int type = GraphicsUtil.readUnsigned(in, 1);
			Entity p = ItemFactory.create(type);
			
			if (p == null)
			{
				p = new PlainEntity();
			}
			
			// Only animated entities record the type id, and findItemType compares getType against
			// it.
			if (p instanceof AnimatedEntity)
			{
				((AnimatedEntity)p).setType(type);
			}
			
			p.load(in);
			itemTypes.addElement(p);
		}
		
		int L = GraphicsUtil.readUnsigned(in, 2);
		int[] pos = new int[L];
		
		for (int i = 0; i < L; i++)
		{
			pos[i] = GraphicsUtil.readUnsigned(in, 4);
		}
		
		for (int i = 0; i < start; i++)
		{
			new DataInputStream(in).readFully(new byte[pos[i]]);
		}
		
		byte[] data = new byte[pos[start]];
		new DataInputStream(in).readFully(data);
		ByteArrayInputStream strm = new ByteArrayInputStream(data);
		levelStream = strm;
		// The section's first two bytes give its sprite count; advance then reads the first
		// sprite, so currentSprite is ready for update.
		sectionCount = GraphicsUtil.readUnsigned(levelStream, 2);
		advance();
		in.close();
		System.gc();
	}
	
	/**
	 * Reads the same header as loadSections, but keeps every section in sectionData so advance can
	 * switch between them, and begins with section 0.
	 */
	public final void loadSectionsMulti(InputStream in, int before) throws IOException
	{
		multiSection = true;
		sectionOffset = 0;
		loopMarker = 59;
		itemTypes.removeAllElements();
		sectionData.removeAllElements();
		visibleSprites.removeAllElements();
		sectionIndex = 0;
		sectionCount = 0;
		int count = GraphicsUtil.readUnsigned(in, 2);
		
		for (int i = 0; i < count; i++)
		{
			int type = GraphicsUtil.readUnsigned(in, 1);
			Entity p = ItemFactory.create(type);
			
			if (p == null)
			{
				p = new PlainEntity();
			}
			
			if (p instanceof AnimatedEntity)
			{
				((AnimatedEntity)p).setType(type);
			}
			
			p.load(in);
			itemTypes.addElement(p);
		}
		
		int L = GraphicsUtil.readUnsigned(in, 2);
		int[] pos = new int[L];
		
		for (int i = 0; i < L; i++)
		{
			pos[i] = GraphicsUtil.readUnsigned(in, 4);
		}
		
		for (int i = 0; i < pos.length; i++)
		{
			byte[] data = new byte[pos[i]];
			new DataInputStream(in).readFully(data);
			sectionData.addElement(data);
		}
		
		loadSection(0);
		in.close();
		System.gc();
	}
	
	/**
	 * Points levelStream at a stored section and reads its first sprite; a bad index or read error
	 * is printed and swallowed.
	 */
	private void loadSection(int start)
	{
		try
		{
			levelStream = new ByteArrayInputStream((byte[])sectionData.elementAt(start));
			sectionCount = GraphicsUtil.readUnsigned(levelStream, 2);
			advance();
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Reads the next sprite into currentSprite, prepares and arranges it if it is a group, shifts
	 * its x by sectionOffset and returns true. In multi-section mode, a sprite whose type equals
	 * loopMarker is skipped by reading the next one. At a section's end, a section chosen by
	 * MathUtil.randomBetween from 0 to the last index is loaded with sectionOffset = scrollX, so
	 * with scrollX 5000 a sprite stored at x 300 lands at 5300. In single mode the end gives false
	 * and a null currentSprite, and any exception also gives false.
	 */
	private boolean advance()
	{
		try
		{
			if (sectionIndex < sectionCount)
			{
				sectionIndex++;
				currentSprite = new Sprite();
				currentSprite.load(levelStream);
				
				if (currentSprite.getEntity() instanceof EntityGroup)
				{
					((EntityGroup)currentSprite.getEntity()).prepare();
					((EntityGroup)currentSprite.getEntity()).arrange();
				}
				
				currentSprite.setX(currentSprite.getX() + sectionOffset);
				if (multiSection && currentSprite.getEntity().getType() == loopMarker)
				{
					return advance();
				}
			} else
			{
				currentSprite = null;
				
				if (multiSection)
				{
					sectionIndex = 0;
					sectionOffset = scrollX;
					loadSection(MathUtil.randomBetween(0, sectionData.size() - 1));
				} else
				{
					return false;
				}
			}
			
			return true;
		} catch (Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Linear search of the loaded prototypes; returns the first one with a matching type, or null.
	 */
	public final Entity findItemType(int type)
	{
		for (int i = 0; i < itemTypes.size(); i++)
		{
			Entity p = (Entity) itemTypes.elementAt(i);
			
			if (p.getType() == type)
			{
				return p;
			}
		}
		
		return null;
	}
}
