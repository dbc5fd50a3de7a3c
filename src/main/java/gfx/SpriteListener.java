package gfx;

public interface SpriteListener
{
	/** Heard when the animation starts from its first frame. */
	void onSpriteStarted(Sprite sprite);

	/** Heard at the end of each frame of the animation. */
	void onFrameEnded(Sprite sprite);
}
