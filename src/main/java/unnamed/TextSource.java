package unnamed;

/**
 * Supplies localized text looked up by an integer key.
 */
public abstract class TextSource {

    /**
     * テキスト取得
     * @param key キー
     * @return テキスト
     */
    public abstract String getText(int key);
}
