/*
 * Does a blocking HTTP GET: getString reads the whole body as UTF-8 text, and getJson parses that
 * text as one JSONObject.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GETs a URL of the request server and parses the reply as one JSON object.
 */
public class AdFetcher {
	public JSONObject getJson(String url) throws IOException, JSONException {
		return new JSONObject(getString(url));
	}

	public String getString(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			int code = connection.getResponseCode();
			// Any status but 200, including 204, is thrown as an IOException carrying the code and
			// URL.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + ": " + url);
			}
			InputStream in = connection.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				// Copies 4 KB chunks until read returns -1 at end of stream.
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				return new String(out.toByteArray(), "UTF-8");
			} finally {
				in.close();
			}
		} finally {
			// Disconnect runs even when the status check or the read throws.
			connection.disconnect();
		}
	}
}
