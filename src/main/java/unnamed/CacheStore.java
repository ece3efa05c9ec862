/*
 * Keeps a disk cache of files downloaded from a base URL, tracked by two lists of CacheEntry2. The
 * bundled list gives the revision each file should have; the cached list, saved in the index file,
 * records the revision last written to disk. A file is read from disk when the two agree;
 * otherwise it is downloaded through NetworkFetcher, written under cacheDir, and the cached list
 * is updated and written back. fetchFile, readCachedFile and saveFile synchronize on the instance.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CacheStore {
	private String baseUrl;
	private String cacheDir;
	private List bundledEntries;
	private List cachedEntries;
	private String indexPath;
	/**
	 * Retry count passed to every NetworkFetcher.fetch call.
	 */
	private static int retryCount;
	
	static {
		retryCount = 5;
	}
	
	/**
	 * Leaves baseUrl, cacheDir and indexPath null; with no bundled entries, fetchFile and
	 * readCachedFile return null and saveFile writes nothing, until registerEntry adds entries.
	 */
	public CacheStore() {
		this.bundledEntries = new ArrayList();
		this.cachedEntries = new ArrayList();
	}

	/**
	 * The cached list comes from the index file (empty if it is missing). The bundled list comes
	 * from indexData and stays empty when indexData is null. indexFile is resolved under diskPath.
	 */
	public CacheStore(String url, byte[] indexData, String diskPath, String indexFile) throws IOException {
		this.bundledEntries = new ArrayList();
		this.cachedEntries = new ArrayList();
		this.baseUrl = url;
		this.cacheDir = diskPath;
		this.indexPath = this.resolvePath(indexFile);
		CacheEntry2.readIndexFile(this.cachedEntries, this.indexPath);
		if (indexData != null) {
			CacheEntry2.readIndexBytes(this.bundledEntries, indexData);
		}

	}

	// Returns the file from disk if its cached revision is current, otherwise downloads it and updates the index.
	public byte[] fetchFile(String fileName) throws IOException {
		synchronized (this) {
			byte[] data;
			String filePath = this.resolvePath(fileName);
			CacheEntry2 cached = null;
			Iterator it = this.cachedEntries.iterator();

			while (it.hasNext()) {
				CacheEntry2 entry = (CacheEntry2) it.next();
				if (entry.path.equals(fileName)) {
					cached = entry;
					break;
				}
			}

			CacheEntry2 bundled = null;
			it = this.bundledEntries.iterator();
			while (it.hasNext()) {
				CacheEntry2 entry = (CacheEntry2) it.next();
				if (entry.path.equals(fileName)) {
					bundled = entry;
					break;
				}
			}

			// upToDate is true when both entries exist with equal revisions, or when only a cached
			// entry exists and its file is on disk. Example: cached revision 3 and bundled
			// revision 4 gives false, so the file is downloaded.
			boolean upToDate = false;
			if (cached != null && bundled != null) {
				upToDate = cached.revision == bundled.revision;
			} else if (cached != null) {
				upToDate = (new File(filePath)).exists();
			}

			// Only names in the bundled list are served; any other name returns null, even when a
			// file exists on disk.
			if (bundled == null) {
				data = null;
			} else if (!upToDate) {
				// A null from the fetcher gives null without touching the disk or the index.
				byte[] fetched = NetworkFetcher.fetch(retryCount, this.baseUrl + fileName);
				if (fetched == null) {
					data = null;
				} else {
					File file = new File(filePath);
					file.getParentFile().mkdirs();
					FileOutputStream out = new FileOutputStream(file);

					try {
						out.write(fetched, 0, fetched.length);
					} finally {
						out.close();
					}

					// The file is written before the index, so a failed write leaves the old index
					// entry in place. The old cached entry is then replaced by the bundled one and
					// the whole index is rewritten.
					if (bundled != null) {
						if (cached != null) {
							this.cachedEntries.remove(cached);
						}

						this.cachedEntries.add(bundled);
						CacheEntry2.writeIndex(this.indexPath, this.cachedEntries);
					}

					data = fetched;
				}
			} else {
				// Revisions match here, so a deleted file returns null rather than being
				// downloaded again.
				File file = new File(filePath);
				if (!file.exists()) {
					data = null;
				} else {
					DataInputStream in = new DataInputStream(new FileInputStream(filePath));

					try {
						// The whole file is read into memory; the int cast limits this to files
						// under 2 GB.
						data = new byte[(int) file.length()];
						in.readFully(data, 0, data.length);
					} finally {
						in.close();
					}
				}
			}

			return data;
		}
	}

	/**
	 * The file as fetchFile gives it, as a stream; a failed read is thrown as a RuntimeException.
	 */
	public java.io.InputStream openStream(String fileName) {
		// Only the exception's toString text is kept; the IOException is not attached as the
		// cause.
		try {
			return new java.io.ByteArrayInputStream(fetchFile(fileName));
		} catch (IOException e) {
			throw new RuntimeException(e.toString());
		}
	}

	/**
	 * Returns disk contents only when the bundled entry for this name is also in the cached list
	 * with the same revision; it never downloads. Example: bundled revision 4 and cached revision
	 * 3 returns null.
	 */
	public byte[] readCachedFile(String fileName) throws IOException {
		synchronized (this) {
			CacheEntry2 bundled = null;
			Iterator it = this.bundledEntries.iterator();

			while (it.hasNext()) {
				CacheEntry2 entry = (CacheEntry2) it.next();
				if (entry.path.equals(fileName)) {
					bundled = entry;
					break;
				}
			}

			byte[] data;
			if (bundled != null && this.cachedEntries.contains(bundled)) {
				String filePath = this.resolvePath(fileName);
				File file = new File(filePath);
				if (!file.exists()) {
					data = null;
				} else {
					DataInputStream in = new DataInputStream(new FileInputStream(filePath));

					try {
						data = new byte[(int) file.length()];
						in.readFully(data, 0, data.length);
					} finally {
						in.close();
					}
				}
			} else {
				data = null;
			}

			return data;
		}
	}

	public String resolvePath(String fileName) {
		// fileName is appended unchanged, so names containing separators resolve into
		// subdirectories of cacheDir.
		return this.cacheDir + File.separatorChar + fileName;
	}

	/**
	 * Writes the caller's bytes only for names in the bundled list, and only when there is no
	 * cached entry or its revision differs; in every other case it does nothing.
	 */
	public void saveFile(String fileName, byte[] data, int offset, int length) throws IOException {
		synchronized (this) {
			CacheEntry2 bundled;
			Iterator it = this.bundledEntries.iterator();

			// Linear search; bundled ends as null when no entry has this path.
			while (true) {
				if (it.hasNext()) {
					CacheEntry2 entry = (CacheEntry2) it.next();
					if (!entry.path.equals(fileName)) {
						continue;
					}

					bundled = entry;
					break;
				}

				bundled = null;
				break;
			}

			if (bundled != null) {
				CacheEntry2 cached = null;
				Iterator cachedIt = this.cachedEntries.iterator();

				CacheEntry2 entry;
				while (cachedIt.hasNext()) {
					entry = (CacheEntry2) cachedIt.next();
					if (entry.path.equals(fileName)) {
						cached = entry;
						break;
					}
				}

				if (cached == null || cached.revision != bundled.revision) {
					String filePath = this.resolvePath(fileName);
					File file = new File(filePath);
					file.getParentFile().mkdirs();
					FileOutputStream out = new FileOutputStream(file);

					try {
						out.write(data, 0, data.length);
					} finally {
						out.close();
					}

					if (cached != null) {
						this.cachedEntries.remove(cached);
					}

					this.cachedEntries.add(bundled);
					CacheEntry2.writeIndex(this.indexPath, this.cachedEntries);
				}
			}

		}
	}

	/**
	 * Adds an entry only if no bundled entry has this path; an existing entry keeps its old
	 * revision.
	 */
	public void registerEntry(String fileName, int revision) {
		Iterator it = this.bundledEntries.iterator();

		CacheEntry2 entry;
		do {
			if (!it.hasNext()) {
				this.bundledEntries.add(new CacheEntry2(fileName, revision));
				return;
			}

			entry = (CacheEntry2) it.next();
		} while (!entry.path.equals(fileName));

	}
}
