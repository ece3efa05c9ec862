/*
 * Holds one HTTP result: status code, body bytes, headers, whether it was served from a cache, and
 * the elapsed time.
 */
package unnamed;

import java.util.Map;

public class HttpResponse2 {
    public final int statusCode;
    public final long elapsedMillis;
    public final byte[] data;
    public final boolean wasCached;
    public final Map headers;

    /**
     * Shorthand for a 200 response that was not cached and took 0 ms.
     */
    public HttpResponse2(byte[] contents, Map headers) {
        this(200, contents, headers, false, 0L);
    }

    public HttpResponse2(int statusCode, byte[] data, Map headers, boolean cached, long timeMs) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
        this.wasCached = cached;
        this.elapsedMillis = timeMs;
    }
}
