/*
 * Checked exception that carries an integer status with its message; the default constructor uses
 * status 0 and a null message.
 */
package unnamed;

public class StatusException2 extends Exception {
    int status;

    public StatusException2() {
        this(0, null);
    }

    public StatusException2(int status, String msg) {
        super(msg);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
