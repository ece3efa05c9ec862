package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single values in the app's default SharedPreferences. The type selects how
 * the value is kept: 3 is an int, any other type a string.
 */
public class PrefsHelper {
	private static final int TYPE_INT = 3;

	private SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
	}

	/**
	 * Returns null when nothing is stored under the key.
	 */
	public Object readPreference(String key, Context context, int type) {
		SharedPreferences prefs = getPrefs(context);
		if (!prefs.contains(key)) {
			return null;
		}
		if (type == TYPE_INT) {
			return Integer.valueOf(prefs.getInt(key, 0));
		}
		return prefs.getString(key, null);
	}

	public void writePreference(String key, Object value, Context context, int type) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		if (type == TYPE_INT) {
			editor.putInt(key, ((Integer) value).intValue());
		} else {
			editor.putString(key, String.valueOf(value));
		}
		editor.commit();
	}
}
