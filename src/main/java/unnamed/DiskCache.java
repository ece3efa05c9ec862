/*
 * CacheBase subclass that sends the static store and load calls to a shared CacheStore. install
 * builds a store from a URL, index data and disk paths; reset swaps in an empty store. Either one
 * must run before any hook, or store is null.
 */
package unnamed;

import java.io.IOException;

public class DiskCache extends CacheBase {
	
	static CacheStore store;
	
	public static void install( String url, byte[] indexData, String diskPath, String indexPath ) throws IOException {
		store = new CacheStore( url, indexData, diskPath, indexPath );
		instance = new DiskCache();
	}
	
	public static void reset() {
		store = new CacheStore();
		instance = new DiskCache();
	}
	
	@Override
	protected void storeEntry( String fileName, byte[] data, int offset, int length ) throws IOException {
		store.saveFile( fileName, data, offset, length );
	}
	
	@Override
	protected byte[] readCached( String fileName ) throws IOException {
		return store.readCachedFile( fileName );
	}
	
	/**
	 * loadAlternate can download through fetchFile, while load only reads disk through
	 * readCachedFile.
	 */
	@Override
	protected byte[] readStored( String fileName ) throws IOException {
		return store.fetchFile( fileName );
	}
}
