/*
 * Wraps a byte array held in a final field and gives it value semantics: equality and hash code
 * follow the array contents, and both toString and toHexString render it as lowercase hex.
 */
package unnamed;

import java.util.Arrays;

/**
 * An abstract identifier type that stores bytes and is represented as a hex string.
 *
 */
abstract class HexIdentifier {


    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private final byte[] bytes;

    protected HexIdentifier(byte[] bytes) {
        this.bytes = bytes;
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte yields two digits, high nibble first. The mask after the shift drops sign
            // extension, so byte -1 gives "ff" and 0x1A gives "1a".
            sb.append(HEX_DIGITS[(b >> 4) & 0xF]).append(HEX_DIGITS[b & 0xF]);
        }
        return sb.toString();
    }

    String toHexString() {
        return toHex(bytes);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        } else if (o == null || !o.getClass().isAssignableFrom(getClass())) {
            return false;
        }
        HexIdentifier that = (HexIdentifier) o;
        return Arrays.equals(bytes, that.bytes);
    }

    byte[] getBytes() {
        return bytes;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }

    @Override
    public String toString() {
        return toHex(bytes);
    }
}
