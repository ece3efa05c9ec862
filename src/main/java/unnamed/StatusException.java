/*
 * IOException holding an int status code; the no-argument form uses code 0 with a null message,
 * and the one-argument form an empty message.
 */
package unnamed;

import java.io.IOException;

public class StatusException extends IOException {
    int status;

    public StatusException() {
        this(0, null);
    }

    public StatusException(int code) {
        this(code, "");
    }

    public StatusException(int code, String message) {
        super(message);
        status = code;
    }

    public int getStatus() {
        return status;
    }
}
