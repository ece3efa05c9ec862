/*
 * Converts between a byte and a nullable Boolean: 0 reads as false, 1 as true and any other byte
 * as null, while null writes as -1.
 */
package unnamed;

public final class BooleanByteConverter {
    public static Boolean toBoolean(byte value) {
        switch (value) {
            default:
                return null;
            case 0:
                return Boolean.FALSE;
            case 1:
        }
        return Boolean.TRUE;
    }

    public static byte toByte(Boolean value) {
        if (value == null) {
            return -1;
        }
        if (value.booleanValue()) {
            return 1;
        }
        return 0;
    }
}
