package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsFactory {
    public SharedPreferences getFlagsPrefs(Context context) {
        // The preferences file is opened in private mode.
        return context.getSharedPreferences("google_ads_flags", Context.MODE_PRIVATE);
    }
}
