/*
 * Static lookups forwarded to GameApp2's touch object, which maps textures to indices and indices
 * to StreamSource instances. getInputStream returns null.
 */
package unnamed;

import java.io.InputStream;

public final class StreamSource {
    public static int countFrames(Texture handle) {
        return GameApp2.instance.touch.getIndex(handle);
    }

    public static int[] countFramesAll(Texture[] handles) {
        return GameApp2.instance.touch.getIndices(handles);
    }

    public static StreamSource forIndex(int index) {
        return GameApp2.instance.touch.getPalette(index);
    }

    public final InputStream getInputStream() {
        return null;
    }
}
