/*
 * Holds settings downloaded from a server as a binary list of typed entries, and uploads log
 * messages with an MD5 checksum. The setters store platform, phone type, scene and base URL.
 * setResourceCheckUrl stores its argument and at once calls fetchResources, which puts those
 * fields and the shared ServerRequests and DeviceInfo values into a query. It then reads the whole
 * response into memory through openStream and parses it into resource, versionCode, enabled,
 * resources, threshold and limit, which the getters return. sendLogMessage uses platform,
 * phoneType and baseUrl in the same way.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RemoteConfig {
	private String user = "YOUR_USER";
	private String password = "YOUR_PASSWORD";
	private String platform = "android";
	private String phoneType = "fphone";
    private String baseUrl = "";
    private String resource = "";
    private String scene = "";
    private String resourceCheckUrl = "";
	/**
	 * Reads the whole response body into a byte array and closes the connection before returning;
	 * it returns null, with the exception swallowed, when the connection cannot be opened or the
	 * body cannot be read.
	 */
	private InputStream openStream(String url) {
		HttpConnection httpconnection = null;
		InputStream inputstream = null;
		try {
			httpconnection = ResourceStore.fetchConnection(url);
		} catch (Exception _ex) {
		}
		if (httpconnection != null) {
			try {
				inputstream = new ByteArrayInputStream(
						ResourceStore.readResponseBody(httpconnection));
			} catch (Exception ex) {} finally {
				try {
					httpconnection.close();
				} catch (Exception _ex) {
				}
			}
		} 
		return inputstream;
	}
    private int versionCode = 0;
	/**
	 * @return the versionCode
	 */
	public int getVersionCode() {
		return versionCode;
	}
	public String getResourceValue() {
		return resource;
	}
	/**
	 * @return the enabled flag
	 */
	public boolean isEnabled() {
		return enabled;
	}
	/**
	 * @return the number of resources
	 */
	public int getResourceCount() {
		// resources starts as an empty array, so this is 0 until a type 5 entry has been parsed.
		return (resources.length);
	}
	/**
	 * @param index the resource index
	 * @return the resource at index
	 */
	public String getResource(int index) {
		// index must be in 0..getResourceCount()-1, or array indexing throws.
		return resources[index] ;
	}

	/**
	 * @return the threshold
	 */
	public int getThreshold() {
		return threshold;
	}

	/**
	 * @return the limit
	 */
	public int getLimit() {
		return limit;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	public void setScene(String scene) {
		this.scene = scene;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	/**
	 * Base URL of resource_version.php; the resource settings (server path, version, server
	 * names) are fetched from it here, before NetworkConfig reads them.
	 */
	public void setResourceCheckUrl(String resourceCheckUrl) {
		this.resourceCheckUrl = resourceCheckUrl;
		// The fetch runs in this call, so setPlatform, setPhoneType and setScene must come first;
		// the query reads their current values.
		fetchResources(resourceCheckUrl);
	}

	private boolean enabled=false;
	/**
	 * Replaced as a whole by each type 5 entry, never appended to.
	 */
	private String[] resources = new String[0];
	private int limit;
    private int threshold=0;
    public boolean sendLogMessage(String message, String tag) {
		// Query fields in order: p, a, uid, version, aplip, tag, msg; the values are concatenated
		// without URL encoding.
		String query;
		DataInputStream datainputstream;
		DataInputStream datainputstream2 = null;
		query = "p=" + platform;
		String params = query + "&a=" + ServerRequests.uniqueId;
		params = params + "&uid=" + (!DeviceInfo.hasUserId() ? "NULLGWDOCOMO" : "");
		query = params + "&version=" + DeviceInfo.getVersion();
		query = query + "&aplip=" + phoneType;
		query = query + "&tag=" + tag;
		query = query + "&msg=" + message;
		byte[] bytes;
		try {
			// the key only enters the checksum, it is not sent
			bytes = (query + "&key=YOUR_LOG_KEY").getBytes(CoreUtil.encoding);
			// Digest of the query plus the key part; its hex form becomes the md5 field appended
			// to the query that is sent.
			bytes = VecMath.md5(bytes, 0, bytes.length);
			String body = query + "&md5=" + CoreUtil.toHex(bytes, 0, bytes.length);
			// The body is the query encoded with CoreUtil.encoding, sent to baseUrl +
			// "logget.php"; the response stream is closed without being read.
			datainputstream = new DataInputStream(IoUtil.fetchWithRetry(1, baseUrl
							+ "logget.php", body.getBytes(CoreUtil.encoding)));
			datainputstream.close();
		}catch(Exception ex) {
			return true;
		} finally {
			if (datainputstream2 != null) {
				try {
					datainputstream2.close();
				} catch (Exception _ex) {
					return true;
				}
			}
		}
		return true;
		
	}
	
	public boolean fetchResources(String serverUrl) {
		DataInputStream datainputstream = null;
		// serverUrl is joined directly to the file name, so it must already end where
		// "resource_version.php" can follow, e.g. with "/".
		String url = serverUrl + "resource_version.php";
		url = url + "?user=" + user;
		url = url + "&pass=" + password;
		url = url + "&p=" + platform;
		url = url + "&a=" + ServerRequests.uniqueId;
		// Also reports ServerRequests.lastError to the server.
		url = url + "&s=" + ServerRequests.lastError;
		url = url + "&uid=" + (!DeviceInfo.hasUserId() ? "NULLGWDOCOMO" : "");
		url = url + "&version=" + DeviceInfo.getVersion();
		url = url + "&aplip=" + phoneType;
		url = url + "&scene=" + scene;
		datainputstream = new DataInputStream(openStream(url));
		try {
			// Body layout: an int entry count, then per entry an int that is ignored, an int type,
			// a payload depending on the type, and filler bytes up to a 0xFF marker.
			int count = datainputstream.readInt();
			for (int i = 0; i < count; i++) {
				datainputstream.readInt();
				// Example: bytes id(4), type 6 (4), value 30 (4), 0xFF set threshold to 30,
				// consume the marker and move to the next entry; unknown types read no payload and
				// rely on the marker scan.
				int type = datainputstream.readInt();
				if (type == 1) {
					// A signed short gives the length and the bytes are decoded with the platform
					// default charset; the same applies to each type 5 string.
					byte bytes[] = new byte[datainputstream.readShort()];
					datainputstream.read(bytes);
					resource = new String(bytes);
				} else if (type == 2) {
					versionCode = datainputstream.readInt();
				} else if (type == 3) {
				} else if (type == 4) {
					enabled = datainputstream.readBoolean();
				} else if (type == 5) {
					int resourceCount = datainputstream.readInt();
					// A negative count is clamped to 0, which leaves resources as an empty array.
					if (resourceCount < 0)
						resourceCount = 0;
					List<String> readResources = new ArrayList<String>();
					for (int j = 0; j < resourceCount; j++) {
						byte bytes[] = new byte[datainputstream.readShort()];
						datainputstream.read(bytes);
						readResources.add(new String(bytes));
					}
					resources = readResources.toArray(new String[readResources.size()]);
				} else if (type == 6) {
					threshold = datainputstream.readInt();
				} else if (type == 7) {
					limit = datainputstream.readInt();
				}
				// skip to the end-of-entry marker
				while (datainputstream.readByte() != -1);
			}

		} catch (Exception e) {
			// Any read error, including running out of bytes, stops parsing here; fields set by
			// earlier entries keep their new values.
			return false;
		} finally {
			if (datainputstream != null) {
				try {
					datainputstream.close();
				} catch (Exception _ex) {
				}
			}
		}
		return false;
	}

}
