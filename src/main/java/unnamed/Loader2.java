/*
 * Static loading facade that forwards names, byte arrays and streams to GameApp2's camera object.
 * Names and bytes yield ReadableSource nodes, and streams yield Texture nodes.
 */
package unnamed;

import java.io.InputStream;

public final class Loader2 {
    public static final ReadableSource loadByName(String name) {
        return GameApp2.instance.camera.loadByName(name);
    }

    public static final ReadableSource loadBytes(byte[] bytes) {
        return GameApp2.instance.camera.parseBytesAlt(bytes);
    }

    public static final Texture loadStream(InputStream inputStream) {
        return GameApp2.instance.camera.parseStream(inputStream);
    }
}
