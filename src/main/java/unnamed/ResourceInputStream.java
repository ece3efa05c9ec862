/*
 * Wraps the stream opened from a StreamChannel and passes reads, skips, marks and resets straight
 * to it. close releases the stream, an optional HttpConnection and the channel. Nulling each field
 * stops the connection and channel from being closed twice.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

class ResourceInputStream extends InputStream {
    /**
     * Public so the owner can attach a connection for close to release.
     */
    public HttpConnection connection;

    private final InputStream in;
    public StreamChannel channel;

    public ResourceInputStream(StreamChannel connection) throws FileNotFoundException, StatusException, CodedException {
        // The channel is stored only after openInputStream succeeds.
        this.in = connection.openInputStream();
        this.channel = connection;
    }

    public int available() throws IOException {
        return this.in.available();
    }

    /**
     * Exceptions from closing the channel are discarded. Exceptions from closing the stream go
     * through closeQuietly, which prints them.
     */
    public void close() {
        IoUtils2.closeQuietly(this.in);
        if (this.connection != null) {
            ResourceStore.closeQuietly(this.connection);
            this.connection = null;
        }
        if (this.channel != null) {
            try {
                this.channel.close();
            } catch (Exception exception) {
            }
            this.channel = null;
        }
    }

    public synchronized void mark(int readLimit) {
        this.in.mark(readLimit);
    }

    public boolean markSupported() {
        return this.in.markSupported();
    }

    public int read() throws IOException {
        return this.in.read();
    }

    public int read(byte[] b) throws IOException {
        return this.in.read(b);
    }

    public int read(byte[] b, int off, int len) throws IOException {
        return this.in.read(b, off, len);
    }

    public synchronized void reset() throws IOException {
        this.in.reset();
    }

    public long skip(long n) throws IOException {
        return this.in.skip(n);
    }
}
