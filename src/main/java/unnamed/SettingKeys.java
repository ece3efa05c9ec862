/*
 * Builds a key name from a zero-based index; index 7 gives "key_8" followed by "_" and the locale.
 */
package unnamed;

class SettingKeys {

	public static String keyForIndex(int index) {
		String str = "key_" + (index + 1);
		switch (index) {
		case 7:
			str = str + "_" + LanguageSource.getLocale();
			break;
		case 9:
			str = str + "_" + LanguageSource.getLocale();
			break;
		default:
			break;
		}
		return str;
	}
}
