package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamFactory {

	/**
	 * 
	 * @param url
	 *            address
	 * @return stream handler
	 * @throws IOException
	 */
	public DataInputStream openInputStream(String url) throws IOException {
		// Non-resource addresses throw IOException, as in openResourceStream; the caller closes
		// the stream.
		return new DataInputStream(openResourceStream(url));
	}

	/**
	 * Always throws with "inv_uri:" plus the address; no URI is ever opened.
	 */
	public Connection3 openUri(String url, int mode, boolean timeouts) throws IOException {
		throw new IOException("inv_uri" + ":" + url);
	}

	/**
	 * 
	 * @param url
	 *            address
	 * @return stream handler
	 * @throws IOException
	 */
	public DataOutputStream openDataOutput(String url) throws IOException {
		// Never returns, since openOutputStream always throws.
		return new DataOutputStream(openOutputStream(url));
	}

	/**
	 * Always throws, no protocol supports output.
	 * 
	 * @param url
	 *            address
	 * @throws IOException
	 */
	public OutputStream openOutputStream(String url) throws IOException {
		throw new IOException(url + ":" + "invProtocol");
	}

	/**
	 * Only "resource:///" addresses are supported.
	 * 
	 * @param url
	 *            address
	 * @return stream handler
	 * @throws IOException
	 */
	public InputStream openResourceStream(String url) throws IOException {
		if(url.startsWith("resource:///")){
			return new FileInputStream(GameApp2.instance.tag + url.substring("resource:///".length()));
		}else{
			throw new IOException(url + ":" + "invProtocol");
		}
	}
}
