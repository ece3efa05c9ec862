package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * The shared data store ProfileStore keeps downloaded archives in when no local (SD) store is
 * ready. An archive is kept under its name with its version, and read back only for the same
 * version; the optional images (1 to 6) are kept beside it. The store lives as long as the
 * process.
 */
public class SharedArchiveStore {

	public static final SharedArchiveStore instance = new SharedArchiveStore();

	private static class Entry {
		int flag;
		int version;
		byte[] data;
		byte[][] images;
	}

	private final Hashtable entries = new Hashtable();

	/**
	 * The stored archive bytes, or null when nothing is stored under the name for this version.
	 */
	public InputStream openStream(String name, int flag, int version) {
		Entry entry = (Entry) entries.get(name);
		if (entry == null || entry.version != version) {
			return null;
		}
		return new ByteArrayInputStream(entry.data);
	}

	public void write(String name, int flag, InputStream in, int version, int length) throws IOException {
		writeWithImages(name, flag, in, version, length, null);
	}

	public void writeWithImages(String name, int flag, InputStream in, int version, int length, byte[][] images)
			throws IOException {
		Entry entry = new Entry();
		entry.flag = flag;
		entry.version = version;
		entry.data = new byte[length];
		IoUtils2.readExactly(entry.data, 0, in);
		entry.images = images;
		entries.put(name, entry);
	}
}
