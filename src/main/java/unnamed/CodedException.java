/*
 * IOException carrying an int status code, 0 by default, which is read through a synchronized
 * getter.
 */
package unnamed;

import java.io.IOException;

public class CodedException extends IOException {
    int status;

    public CodedException() {
        this(0);
    }

    public CodedException(int code) {
        this(code, null);
    }

    public CodedException(int code, String message) {
        super(message);
        status = code;
    }

    public synchronized int getStatus() {
        return status;
    }
}
