/*
 * Resolves message codes to text through one shared static source, falling back to a fixed string
 * while none is set.
 */
package unnamed;

public class MessageUtils {
    private static TextSource tSource = null;

    public static void setMessageSource(TextSource textSource) {
        tSource = textSource;
    }

    public static String getText(int code) {
        return (tSource != null ? tSource.getText(code) : "invalid message.");
    }
}
