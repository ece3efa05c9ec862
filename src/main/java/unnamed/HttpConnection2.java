/*
 * Adapts java.net.HttpURLConnection to the HttpConnection interface. The constructor opens the URL
 * and sets read/write mode, connect timeout and user agent; callers then set method and
 * properties, write a body into the buffer from openOutputStream, and call connect, which sends
 * that buffer before connecting and turns a status of 400 or more into a CodedException.
 * openInputStream then returns the body, read fully into memory first when its length is known,
 * and close disconnects.
 */
package unnamed;

import android.os.Build;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

public class HttpConnection2 implements HttpConnection {
	/**
	 * A value of 0 or more replaces the platform default connect timeout in seconds; -1 keeps the
	 * default.
	 */
	public static int connectTimeoutOverride = -1;
	private static int defaultTimeoutSec = 0; 
	HttpURLConnection connection;
	ByteArrayOutputStream outputBuffer;

	public HttpConnection2(String url, int mode, boolean longTimeout) throws IOException {
		connection = (HttpURLConnection) openUrlConnection(url);
		// Mode 1 only reads, 2 only writes, 3 does both; any other value enables neither.
		connection.setDoInput(mode == 1 || mode == 3);
		connection.setDoOutput(mode == 2 || mode == 3);
		int platformTimeoutSec = Build.VERSION.SDK_INT >= 21 ? 30 : 90;
		int timeoutSec = connectTimeoutOverride >= 0 ? connectTimeoutOverride : platformTimeoutSec;
		// When longTimeout is true the timeout is timeoutSec, e.g. 30 s on API 21+ becomes 30000
		// ms; when false it is a fixed 600 s.
		connection.setConnectTimeout((longTimeout ? timeoutSec : 10 * 60) * 1000);
		if (GameApp2.instance.userAgent != null) {
			connection.setRequestProperty("User-Agent", GameApp2.instance.userAgent);
		}
	}

	public static URLConnection openUrlConnection(String url) throws IOException {
		URL u = new URL(url);
		URLConnection urlcon = u.openConnection();
		// Asks for an uncompressed body so the Content-Length header describes the bytes
		// openInputStream reads.
		urlcon.setRequestProperty("Accept-Encoding", "identity");
		// From API 14 the request asks the server to close the connection after the response.
		if (Build.VERSION.SDK != null && Build.VERSION.SDK_INT > 13) {
			urlcon.setRequestProperty("Connection", "close");
		}
		return urlcon;
	}

	@Override
	public void close() {
		connection.disconnect();
	}

	@Override
	public void connect() throws IOException {
		OutputStream out = null;
		try {
			// Body bytes written by the caller are held here until connect; the buffer is cleared
			// after sending so a second connect does not resend them.
			if (outputBuffer != null) {
				out = connection.getOutputStream();
				outputBuffer.writeTo(out);
				outputBuffer = null;
			}
		} catch (IOException ioe) {
			// A send timeout is logged and rethrown as a new SocketTimeoutException with a fixed
			// message; other I/O errors pass through unchanged.
			if (ioe instanceof SocketTimeoutException) {
				ioe.printStackTrace();
				throw new SocketTimeoutException("SocketTimeout");
			}
			throw ioe;
		} finally {
			if (out != null) out.close();
		}
		try {
			connection.connect();
			// An error status fails the connect with code 10 (HTTP error): NetworkFetcher and
			// ResourceStore.fetchConnection take a 404 that way as "not found", and Connection2
			// reads the status (503) after the failure.
			int code = connection.getResponseCode();
			if (code >= 400) {
				throw new CodedException(10, code + " " + connection.getResponseMessage());
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw ioe;
		}
	}

	@Override
	public String getHeaderField(String name) {
		return connection.getHeaderField(name);
	}

	@Override
	public long getLength() {
		return connection.getContentLength();
	}

	@Override
	public int getResponseCode() throws IOException {
		return connection.getResponseCode();
	}

	@Override
	public String getResponseMessage() throws IOException {
		return connection.getResponseMessage();
	}

	@Override
	public DataInputStream openDataInputStream() throws IOException {
		return new DataInputStream(openInputStream());
	}

	@Override
	public InputStream openInputStream() throws IOException {
		// getContentLength is -1 when the server sends no length.
		int inputLength = (int) getLength();
		InputStream inputStream = connection.getInputStream();
		// With a known length the whole body is read into memory and the network streams closed,
		// so the caller gets a byte-array stream; length 0 gives an empty one, and -1 returns the
		// live stream.
		if (inputLength >= 0) {
			InputStream tmp = inputStream;
			DataInputStream in = new DataInputStream(inputStream);
			try {
				byte[] buffer = readExactly(in, inputLength);
				inputStream = new ByteArrayInputStream(buffer);
			} finally {
				in.close();
				tmp.close();
			}
		}
		return inputStream;
	}

	/**
	 * Reads exactly length bytes in chunks of at most 8192, never past length, e.g. 10000 is read
	 * as 8192 then 1808; an early end of stream throws EOFException.
	 */
	private static byte[] readExactly(InputStream in, int length) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		int remaining = length;
		while (remaining > 0) {
			int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
			if (n < 0) throw new EOFException();
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	@Override
	public OutputStream openOutputStream() {
		// Each call starts a fresh buffer; nothing reaches the network until connect.
		outputBuffer = new ByteArrayOutputStream();
		return outputBuffer;
	}

	@Override
	public void setRequestMethod(String method) throws ProtocolException {
		connection.setRequestMethod(method);
	}

	@Override
	public void setRequestProperty(String key, String value) {
		connection.setRequestProperty(key, value);
	}
}
