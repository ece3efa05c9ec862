/*
 * Downloads a URL body as bytes over HttpConnection2, sending the given data as a POST or else
 * doing a GET, and repeats the whole request after a failure. fetch is the GET form of
 * fetchWithRetry. Each attempt opens its own connection and closes it in a finally block.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;

public class NetworkFetcher {
	public static byte[] fetch(int maxRetries, String url) throws IOException {
		return fetchWithRetry(maxRetries, url, null);
	}

	public static byte[] fetchWithRetry(int maxRetries, String url, byte[] postData) throws IOException {
		int retryCount = 0;
		while (true) {
			try {
				// Mode 3 enables both reading and writing; longTimeout true selects the shorter
				// platform timeout.
				HttpConnection connection = new HttpConnection2(url, 3, true);
				try {
					byte[] responseData;
					try {
						if (postData != null) {
							connection.setRequestMethod("POST");
							OutputStream out = connection.openOutputStream();
							try {
								out.write(postData);
							} finally {
								out.close();
							}
						}
						else {
							connection.setRequestMethod("GET");
						}
						connection.connect();
						long length = connection.getLength();
						DataInputStream in = connection.openDataInputStream();
						try {
							responseData = readBody(in, length);
						} finally {
							in.close();
						}
					} catch (CodedException e) {
						// an HTTP error with status 404 yields null instead of failing
						if (e.getStatus() != 10 || connection.getResponseCode() != 404) throw e;
						// A 404 returns here, so it is never retried.
						responseData = null;
					}
					return responseData;
				} finally {
					connection.close();
				}
			} catch (RuntimeException r) {
				if (retryCount >= maxRetries) throw r;
			} catch (IOException e) {
				if (retryCount >= maxRetries) throw e;
			}
			// Attempts run until one succeeds or a failure occurs with retryCount at maxRetries,
			// e.g. maxRetries 2 allows three attempts; 0 or a negative value allows one.
			retryCount++;
		}
	}

	/**
	 * A length of -1 reads until the stream ends; a known length reads exactly that many bytes and
	 * throws EOFException if the body is shorter, which the caller's retry loop catches.
	 */
	private static byte[] readBody(DataInputStream in, long length) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		long remaining = length;
		while (length < 0 || remaining > 0) {
			int n = in.read(chunk, 0, length < 0 ? chunk.length : (int) Math.min(chunk.length, remaining));
			if (n < 0) {
				if (length < 0) break;
				throw new EOFException();
			}
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}
}
