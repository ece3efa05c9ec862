/*
 * Gets a hash object from the engine by algorithm name; the base methods here do nothing, and
 * digest and toString return null.
 */
package unnamed;

public class Digest {

    public static Digest getInstance(String algorithm) {
        return GameApp2.instance.createHash(algorithm);
    }

    protected Digest(String algorithm) { }

    public byte[] digest() {
        return null;
    }

    public void reset() { }

    public String toString() {
        return null;
    }

    public void update(byte val) { }

    public void update(byte[] inBuf, int offset, int len) { }
}
