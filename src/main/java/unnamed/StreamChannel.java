/*
 * Channel opened on a Storage in a given mode; close does nothing, and both stream getters return
 * null while declaring file, status and coded exceptions.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamChannel {
    protected StreamChannel(Storage storage, int i) {
    }

    public synchronized void close() throws IOException {
    }

    public InputStream openInputStream() throws FileNotFoundException, StatusException, CodedException {
        return null;
    }

    public OutputStream openOutputStream() throws FileNotFoundException, StatusException, CodedException {
        return null;
    }
}
