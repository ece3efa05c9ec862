package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsFactory {
    public SharedPreferences getFlagsPrefs(Context context) {
        // The mode argument 1 is passed through to getSharedPreferences as is.
        return context.getSharedPreferences("google_ads_flags", 1);
    }
}
