/*
 * Describes one sound resource by classpath path and priority, which starts at 1. When built as
 * cached, load() reads that resource into a byte array; getData returns null until then.
 */
package audio;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Wrapper for a single sound resource.
 * Holds the file path, playback priority,
 * and optional cached audio data.
 */
final class SoundData {
	String path;
	int priority;
	private byte[] data;
	private boolean cached;
	private boolean loadable;

	public SoundData(Dispatcher player, String path, boolean cached) {
		this.priority = 1;
		this.cached = false;
		this.loadable = true;

		this.path = path;
		this.cached = cached;
	}

	public final void load() throws IOException {
		if ((cached) && (loadable)) {
			InputStream in = "".getClass().getResourceAsStream("/" + path);
			// The buffer length comes from available(), so readFully fills exactly that many
			// bytes.
			data = new byte[in.available()];
			new DataInputStream(in).readFully(data);
			in.close();
		}
	}

	public final boolean isLoadable() {
		return loadable;
	}

	public final byte[] getData() {
		return data;
	}

	public final boolean isCached() {
		return cached;
	}

}
