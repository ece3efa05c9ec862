/*
 * Unchecked exception carrying an integer status and an optional message; the no-argument form
 * uses status 0 and a null message.
 */
package unnamed;

public class StatusException3 extends RuntimeException {
    int status;

    public StatusException3() {
        this(0);
    }

    public StatusException3(int s) {
        this(s, null);
    }

    public StatusException3(int s, String message) {
        super(message);
        status = s;
    }

    public int getStatus() {
        return status;
    }
}
