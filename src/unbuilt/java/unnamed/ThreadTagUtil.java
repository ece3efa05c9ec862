/*
 * Reads a per-thread string tag and uses it to decide whether a value is replaced by a hash. A
 * null tag, or one starting with "com.google", counts as a Google caller and leaves the input
 * unchanged. Any other tag makes applyTag return the hex form of HashUtil.hash over the value's
 * bytes followed by the tag's bytes.
 */
package unnamed;

public class ThreadTagUtil {
    private static final ThreadLocal threadTag = new ThreadLocal();

    public static boolean isGoogleCaller() {
        String tag = (String)threadTag.get();
        return tag == null || tag.startsWith("com.google");
    }

    /**
     * Returns value unchanged when either argument is null, so a null value always comes back
     * null.
     */
    public static String combineHash(String value, String tag) {
        if (value != null && tag != null) {
            byte[] buffer = new byte[value.length() + tag.length()];
            System.arraycopy(value.getBytes(), 0, buffer, 0, value.length());
            System.arraycopy(tag.getBytes(), 0, buffer, value.length(), tag.length());
            return Integer.toHexString(HashUtil.hash(buffer, 0, buffer.length, 0));
        } else {
            return value;
        }
    }

    public static String applyTag(String input) {
        if (!isGoogleCaller()) {
            input = combineHash(input, (String)threadTag.get());
        }
        return input;
    }
}
