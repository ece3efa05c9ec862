package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens connections and streams by URL through the stream factory of GameApp2.instance.
 */
public class ResourceOpener {
    public static Connection3 open(String url, int mode, boolean timeouts) throws IOException {
        return GameApp2.instance.keys.openUri(url, mode, timeouts);
    }

    public static DataInputStream openDataInputStream(String url) throws IOException {
        return GameApp2.instance.keys.openInputStream(url);
    }

    public static DataOutputStream openDataOutputStream(String url) throws IOException {
        return GameApp2.instance.keys.openDataOutput(url);
    }

    /**
     * Throws IOException when the resource cannot be opened.
     */
    public static InputStream openStreamOrThrow(String url) throws IOException {
        return GameApp2.instance.keys.openResourceStream(url);
    }
}
