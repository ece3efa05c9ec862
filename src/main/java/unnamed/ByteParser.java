/*
 * Parses byte arrays by wrapping them in a ByteArrayInputStream and handing them to the stream
 * methods, which here return null or a new NullObserver, while loading by name always throws.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class ByteParser {
	
	protected ByteParser() {
	}
	
	/**
	 * Always throws {@link RuntimeFailure}.
	 */
	public ReadableSource loadByName(String name) {
		throw new RuntimeFailure();
	}
	
	/**
	 * @see #parseStream(java.io.InputStream)
	 */
	public Texture parseBytes(byte[] data) {
		// Because this delegates, overriding parseStream also changes what this method returns.
		return parseStream(new ByteArrayInputStream(data));
	}
	
	/**
	 * @see #parseStreamAlt(java.io.InputStream)
	 */
	public ReadableSource parseBytesAlt(byte[] data) {
		return parseStreamAlt(new ByteArrayInputStream(data));
	}
	
	/**
	 * 
	 * @return null
	 */
	public Texture parseStream(InputStream stream) {
		return null;
	}
	
	/**
	 * @see #parseStream(java.io.InputStream)
	 */
	public ReadableSource parseStreamAlt(InputStream stream) {
		return new NullObserver();
	}
	
}
