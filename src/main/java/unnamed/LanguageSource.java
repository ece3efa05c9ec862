package unnamed;

/**
 * 言語の設定。ロケールは jp, en, cn, kr, tw のいずれかで、初期値は jp。
 */
public class LanguageSource {
    private static final String[] locales = { "jp", "en", "cn", "kr", "tw" };
    private static String currentLocale = locales[0];
    private static int currentIndex = 0;

    public static String[] getLocales() {
        return locales;
    }

    public static String getLocale() {
        return currentLocale;
    }

    public static void setCurrentLocale(String locale) {
        currentLocale = locale;
    }

    /**
     * Index of the current locale in getLocales(); it selects the language row of the text tables.
     */
    public static int getLanguageIndex() {
        return currentIndex;
    }

    public static void setCurrentIndex(int index) {
        currentIndex = index;
    }
}
