/*
 * Sends one POST body over an HttpConnection on a background worker thread and hands back the
 * response bytes. When IoUtil.xorKey is set, both the request and the reply go through
 * IoUtil.xorBytes. start opens the connection and launches run, which connects under ResourceStore
 * access and reads the body, storing either the bytes in result or a throwable in error. getResult
 * waits for the worker, then returns the body or rethrows the failure, clearing it so the object
 * can be started again.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class Connection2 implements Runnable {
    /**
     * Set by start or run on failure; isFinished reports it and getResult rethrows it once.
     */
    private Throwable error;
    private byte[] result;
    boolean cancelled;
    private Thread thread;
    private HttpConnection connection;

    public Connection2() {
    }

    public void start(String url, byte[] data, int offset, int length, boolean noIndicator) {
        // A live worker, or a result or error not yet taken by getResult, refuses a new start.
        if (!this.canStart()) {
            throw new RuntimeException();
        } else {
            try {
                // With a key set, the outgoing bytes are transformed before sending; run applies
                // the same key to the reply.
                this.connection = ResourceStore.openPost(url, IoUtil.xorKey != null ? IoUtil.xorBytes(null, data, IoUtil.xorKey) : data, offset, length);
                IoUtil.addRequestHeaders(this.connection);
                if (DeviceInfo.getPlatform() == 3 && noIndicator) {
                    this.connection.setRequestProperty("X-NOINDICATOR", "1");
                }

                // Reset before the worker starts, so a cancel from an earlier request cannot drop
                // this reply.
                this.cancelled = false;

                try {
                    this.thread = new Thread(this, "BinaryTuusinCtrl");
                    // Priority 1 is Thread.MIN_PRIORITY.
                    this.thread.setPriority(1);
                    this.thread.start();
                } catch (Throwable e) {
                    ResourceStore.closeQuietly(this.connection);
                    throw e;
                }

            } catch (Throwable e) {
                this.error = e;
            }
        }
    }

    public void cancel() {
        // Before any connection exists there is nothing to flag; run reads the flag after
        // connecting and after reading.
        if (this.connection != null) {
            this.cancelled = true;
        }

        this.error = null;
        this.result = null;
    }

    public boolean canStart() {
        return (this.thread == null || !this.thread.isAlive()) && !this.isFinished();
    }

    public boolean isFinished() {
        return this.error != null || !this.cancelled && this.result != null;
    }

    public byte[] getResult() {
        try {
            this.join();
            // Reached after a cancel, or when run stored no body, for example after a socket
            // timeout.
            if (!this.isFinished()) {
                throw new RuntimeException();
            } else if (this.error != null) {
                // Cleared before rethrowing, so the same failure is reported only once.
                Throwable pending = this.error;
                this.error = null;
                if (pending instanceof Exception) {
                    throw (Exception) pending;
                } else {
                    throw (Error) pending;
                }
            } else {
                byte[] data = this.result;
                // Cleared so a second call throws and canStart becomes true again.
                this.result = null;
                return data;
            }
        } catch (Throwable e) {
            // sneakyThrow lets checked exceptions leave unchanged without being declared.
            throw sneakyThrow(e);
        }
    }

    public DataInputStream getResultStream() {
        return new DataInputStream(new ByteArrayInputStream(this.getResult()));
    }

    public void join() {
        if (this.thread != null) {
            // Interrupts are ignored and the wait is retried, so this returns only after the
            // worker has ended.
            while (true) {
                try {
                    this.thread.join();
                    return;
                } catch (InterruptedException e) {
                }
            }
        }

    }

    @Override
    public void run() {
        try {
            int responseCode = -1;
            byte[] body = null;

            // Paired with releaseAccess in the outer finally, which also runs on the early
            // returns.
            ResourceStore.acquireAccess();

            try {
                try {
                    ResourceStore.connect(this.connection);
                    if (this.cancelled) {
                        return;
                    }

                    Thread.yield();
                    Diagnostics.sleepQuietly(250L);
                    Thread.yield();
                } catch (Exception e) {
                    e.printStackTrace();
                    // a timed-out request is abandoned; other failures still try to read the body
                    if ("SocketTimeout".equals(e.getMessage())) {
                        return;
                    }
                } finally {
                    // Runs on every way out of the connect block, including the timeout return; if
                    // it throws, the outer catch prints it and result stays null.
                    responseCode = this.connection.getResponseCode();
                }

                body = ResourceStore.readResponseBody(this.connection);
                // A cancel during the read discards the body, because returning skips the
                // assignment to result.
                if (this.cancelled) {
                    return;
                }

                if (IoUtil.xorKey != null) {
                    IoUtil.xorBytes(body, body, IoUtil.xorKey);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                ResourceStore.closeQuietly(this.connection);
                ResourceStore.releaseAccess();
                // After an HTTP 503 the worker lingers 3 seconds, so join and getResult also wait
                // that long.
                if (responseCode == 503) {
                    Diagnostics.sleepQuietly(3000L);
                }

            }

            // Null when reading failed; isFinished then stays false and getResult throws.
            this.result = body;
        } catch (Throwable e) {
            this.error = e;
        }

    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
