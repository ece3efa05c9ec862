package unnamed;

/**
 * A full 16 byte UID, including namespace and instance.
 */
public class EddystoneUid {

    private final EddystoneUidPrefix prefix;

    public EddystoneUid(byte[] bytes) {
        // checkBytes runs first, so only 16 bytes reach the prefix, although the prefix alone
        // would also accept 10.
        this.prefix =  new EddystoneUidPrefix(checkBytes(bytes));
    }

    private static byte[] checkBytes(byte[] bytes) {
        Preconditions.checkArgument(bytes.length == 16, "Bytes must be a namespace plus instance ID (16 bytes).");
        return bytes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EddystoneUid)) {
            return false;
        }
        EddystoneUid uid = (EddystoneUid) o;
        // Equality and hash rest entirely on the prefix's bytes.
        return Objects.equal(prefix, uid.prefix);
    }

    /**
     * The identifying bytes as a hex string.
     * @return A hex representation of the bytes.
     */
    public String getId() {
        return prefix.toHexString();
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(prefix);
    }

    @Override
    public String toString() {
        return "EddystoneUid{id=" + getId() + "}";
    }
}
