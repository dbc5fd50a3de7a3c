package items;

import entity.AnimatedEntity;
import entity.Entity;
import entity.EntityGroup;
import obstacle.Bumper;
import obstacle.Cannon;
import obstacle.Mine;
import obstacle.MovingSpike;
import obstacle.RotatingOrbs;

/**
 * Makes the entities of the level's items.
 */
public final class ItemFactory
{
	public static final int STAR = 1;
	public static final int GROUP = 2;
	/**
	 * The finish line of a challenge level; StageManager skips it in quick play.
	 */
	public static final int FINISH = 59;

	/**
	 * The entity for an item type of the level header, shared by its sprites; null for the
	 * obstacles, whose sprites each get one of their own from getEntity.
	 */
	public static Entity create(int type)
	{
		switch (type)
		{
			case STAR:
				return new AnimatedEntity();
			case GROUP:
				return new EntityGroup(GROUP);
			case FINISH:
				return new Finish();
			default:
				return null;
		}
	}

	/**
	 * A new obstacle: image ids 10 to 21 are the bumpers, 22 the cannon, 23 the rotating orbs, 24
	 * the moving spike and 25 the mine.
	 */
	public static Entity getEntity(int imageId)
	{
		switch (imageId)
		{
			case 22:
				return new Cannon();
			case 23:
				return new RotatingOrbs();
			case 24:
				return new MovingSpike();
			case 25:
				return new Mine();
			default:
				return new Bumper(imageId);
		}
	}
}
