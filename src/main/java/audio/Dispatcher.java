package audio;

import com.garlevel.jetpack.GameManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * Priority-based sound player with background music looping.
 * Manages playback of MIDI and WAV files with a background
 * thread for asynchronous sound loading and playback.
 */
public final class Dispatcher implements Runnable, PlayerListener {

	/** Synchronization lock for the playback thread */
	private static Object lock = new Object();

	/** Vector of all loaded SoundData entries */
	private Vector sounds;

	/** Index of the currently playing/queued sound */
	private int currentIndex;

	private boolean muted;

	private Player player;

	private boolean playing;
	private static Dispatcher instance;
	private static long lastPlayTime;
	private boolean threadStarted;

	private Dispatcher() {
		this.sounds = new Vector();

		this.muted = false;

		this.player = null;
		this.playing = false;

		this.threadStarted = false;

		instance = this;
	}

	/**
	 * Toggles mute state for all sounds and music.
	 */
	public final void toggleMute() {
		this.muted = (!this.muted);
		GameManager.getInstance().mainMenuPanel.setSoundOn(!this.muted);
		GameManager.getInstance().getInfoPanel().setSoundOn(!this.muted);
		if (this.muted)
			stop();
	}

	/**
	 * Background thread that plays the requested sound
	 * and then waits for the next play request.
	 */
	public final void run() {
		synchronized (lock) {
			while (true) {
				if ((this.sounds.size() != 0)
						&& (((SoundData) this.sounds.elementAt(this.currentIndex)).isLoadable())) {
					SoundData sd = (SoundData) this.sounds
							.elementAt(this.currentIndex);
					InputStream is = null;

					try {
						stop();
						if (sd.isCached()) {
							is = new ByteArrayInputStream(sd.getData());
						} else {
							is = this.getClass().getResourceAsStream(
									"/" + sd.path);
						}
						if (sd.path.endsWith("wav")) {
							this.player = Manager
									.createPlayer(is, "audio/x-wav");
						} else {
							this.player = Manager.createPlayer(is,
									"audio/x-midi");
						}
						this.player.addPlayerListener(this);
						this.player.start();
					} catch (Exception e) {
						try {
							this.player.deallocate();
						} catch (Exception exception) {
						}
					} catch (Error error) {
						try {
							this.player.deallocate();
						} catch (Exception exception) {
						}
						System.gc();
					} finally {
						try {
							is.close();
						} catch (Exception exception) {
						}
					}
				}
				try {
					lock.wait();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Loads all game sound files into the sounds vector
	 * and configures their playback priorities.
	 */
	public final void loadSounds() {
		try {
			this.sounds.addElement(new SoundData(this, "sound/JetGameBGM.mid", true));
			this.sounds.addElement(new SoundData(this, "sound/Blast.mid", false));
			this.sounds.addElement(new SoundData(this, "sound/CollectPower.mid", false));
			this.sounds.addElement(new SoundData(this, "sound/Missile.mid", false));
			this.sounds.addElement(new SoundData(this, "sound/Speed.mid", false));
			this.sounds.addElement(new SoundData(this, "sound/Lose.mid", false));
			this.sounds.addElement(new SoundData(this, "sound/Congratulations.mid", false));
			setPriority(5, 10);
			setPriority(6, 10);
			setPriority(1, 8);
			setPriority(3, 7);
			setPriority(4, 9);
			setPriority(2, 6);
			setPriority(0, 1);
			for (int i = 0; i < this.sounds.size(); i++) {
				SoundData data = (SoundData) this.sounds.elementAt(i);
				data.load();
			}
		} catch (Exception e) {
		}
	}

	private void setPriority(int sound, int priority) {
		SoundData data = (SoundData) this.sounds.elementAt(sound);
		data.priority = priority;
	}

	private int getPriority(int soundIndex) {
		SoundData data = (SoundData) this.sounds.elementAt(soundIndex);
		return data.priority;
	}

	public static synchronized Dispatcher getInstance() {
		if (instance == null) {
			instance = new Dispatcher();
			lastPlayTime = -1L;
		}
		return instance;
	}

	public final void stop() {
		if ((this.player == null) || (this.player.getState() == Player.CLOSED))
			return;
		try {
			Thread.sleep( 100L);
			this.player.stop();
			this.player.close();
		} catch (Exception e) {
		}
		finally {
			this.playing = false;
		}

	}

	/**
	 * Requests playback of a sound by index.
	 * Respects priority: a higher-priority sound can interrupt a lower one.
	 * Starts the background playback thread on first call.
	 *
	 * @param index index into the sounds vector
	 */
	public final void play(int index) {
		if ((System.currentTimeMillis() - lastPlayTime < 50L)
				&& (getPriority(this.currentIndex) >= getPriority(index))) {
			return;
		}
		lastPlayTime = System.currentTimeMillis();
		synchronized (lock) {
			if (this.muted) {
				return;
			}
			if ((this.playing)
					&& (getPriority(this.currentIndex) >= getPriority(index))) {
				return;
			}
			this.currentIndex = index;
			lock.notifyAll();

			if (!this.threadStarted) {
				this.threadStarted = true;
				new Thread(instance).start();
			}
		}
	}

	public final void playerUpdate(Player player, String event, Object eventData) {
		if (event == PlayerListener.STARTED) {
			this.playing = true;
		}
		if ((event == PlayerListener.STOPPED)
				|| (event == PlayerListener.END_OF_MEDIA)
				|| (event == PlayerListener.ERROR)) {
			this.playing = false;
		}
		if ((event == PlayerListener.END_OF_MEDIA)
				&& ((this.currentIndex == 0) || (this.currentIndex == 1)
						|| (this.currentIndex == 2)
						|| (this.currentIndex == 4) || (this.currentIndex == 3))) {
			getInstance().play(0);
		}
	}
}
