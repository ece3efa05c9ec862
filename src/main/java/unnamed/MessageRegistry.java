/*
 * Error text comes from one shared TextSource, a StringTable3 until setMessageSource replaces it.
 */
package unnamed;

/**
 * エラーメッセージの取得先。言語を切り替えると差し替えられる。
 */
public class MessageRegistry {
    private static TextSource source = new StringTable3();

    public static void setMessageSource(TextSource textSource) {
        source = textSource;
    }

    public static String getText(int code) {
        return source.getText(code);
    }
}
