/*
 * Address target whose constructor ignores its arguments and whose host and port both read 0.
 */
package unnamed;

public class Address2 implements Target {
    protected Address2(int i, int i2) {
    }

    public int getPort() {
        return 0;
    }

    public int getHost() {
        return 0;
    }
}
