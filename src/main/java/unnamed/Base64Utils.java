/*
 * Wraps android.util.Base64 to turn byte arrays into strings, and returns null for null input
 * instead of calling the encoder.
 */
package unnamed;

import android.util.Base64;

public final class Base64Utils {

    public static String encodeBase64(final byte[] input) {
        String encodeToString;
        if (input == null) {
            encodeToString = null;
        } else {
            // Flag 0 is Base64.DEFAULT: padded output with line breaks.
            encodeToString = Base64.encodeToString(input, 0);
        }
        return encodeToString;
    }

    public static String encodeBase64UrlSafeNoWrap(final byte[] input) {
        String encodeToString;
        if (input == null) {
            encodeToString = null;
        } else {
            // Flag 10 is URL_SAFE (8) plus NO_WRAP (2): '-' and '_' replace '+' and '/', and the
            // output is one line.
            encodeToString = Base64.encodeToString(input, 10);
        }
        return encodeToString;
    }
}
