package unnamed;

/**
 * A 10 byte or 16 byte prefix UID, including namespace and optionally instance.
 */
class EddystoneUidPrefix extends HexIdentifier {

    /**
     * Create an EddystoneUidPrefix from raw bytes.
     * @param bytes These should contain either a namespace (10 bytes), or a namespace plus
     *              instance ID (16 bytes).
     */
    public EddystoneUidPrefix(byte[] bytes) {
        // The length check runs before the superclass stores the array. A null array fails on
        // .length.
        super(checkBytes(bytes));
    }

    private static byte[] checkBytes(byte[] bytes) {
        Preconditions.checkArgument(
                bytes.length == 10 || bytes.length == 16,
                "Bytes must be a namespace (10 bytes), or a namespace plus instance ID (16 bytes).");
        return bytes;
    }

    @Override
    public String toString() {
        return "EddystoneUidPrefix{bytes=" + this.toHexString() + "}";
    }
}
