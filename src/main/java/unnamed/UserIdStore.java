package unnamed;

import android.content.Context;

/**
 * Keeps the uid the request server hands out (SAVE_UID) in the app preferences.
 */
public class UserIdStore {
	private static final int TYPE_STRING = 1;

	private PrefsHelper prefs = new PrefsHelper();

	/** Returns the stored uid, or null when none is stored yet. */
	public String loadUserId(Context context) {
		return (String) prefs.readPreference("EqsUserId", context, TYPE_STRING);
	}

	public void saveUserId(String uid, Context context) {
		prefs.writePreference("EqsUserId", uid, context, TYPE_STRING);
	}
}
