/*
 * Static facade for storing and loading cached files. Each static call is forwarded to the current
 * instance, which starts as this base class, whose hooks store nothing and return null. A subclass
 * puts its own object in instance to give the calls real behaviour.
 */
package unnamed;

import java.io.IOException;

public class CacheBase {
	
	/**
	 * Protected so that a subclass can replace it; the static methods read it again on every call,
	 * so a replacement takes effect at once.
	 */
	protected static CacheBase instance;
	
	static {
		instance = new CacheBase();
	}
	
	static public void store( String fileName, byte[] data, int offset, int length ) throws IOException {
		instance.storeEntry( fileName, data, offset, length );
	}
	
	static public byte[] load( String fileName ) throws IOException {
		return instance.readCached( fileName );
	}
	
	static public byte[] loadAlternate( String fileName ) throws IOException {
		return instance.readStored( fileName );
	}
	
	protected void storeEntry(String fileName, byte[] data, int offset, int length) throws IOException {
	}

	protected byte[] readCached(String fileName) throws IOException {
		return null;
	}

	protected byte[] readStored(String fileName) throws IOException {
		return null;
	}
	
}
