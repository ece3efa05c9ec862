package unnamed;

import java.io.InputStream;

/**
 * Static frame queries delegate to GameApp2.instance; the instance stream accessor always returns
 * null here.
 */
public final class StreamSource {
    public static int countFrames(Texture handle) {
        return GameApp2.instance.streamSource.countFrames(handle);
    }

    public static int[] countFramesAll(Texture[] handles) {
        return GameApp2.instance.streamSource.countFramesAll(handles);
    }

    public static StreamSource forIndex(int index) {
        return GameApp2.instance.streamSource.forIndex(index);
    }

    /**
     * Always returns null, so callers must handle a missing stream.
     */
    public final InputStream getInputStream() {
        return null;
    }
}
