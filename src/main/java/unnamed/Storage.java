/*
 * Storage entry of a Namespace whose delete does nothing, whose openChannel returns null and whose
 * getLength returns 0.
 */
package unnamed;

public class Storage {
    protected Storage(Namespace namespace, String str) {
    }

    public void delete() throws StatusException {
    }

    public StreamChannel openChannel(int mode) throws StatusException {
        return null;
    }

    public long getLength() throws StatusException {
        return 0;
    }
}
