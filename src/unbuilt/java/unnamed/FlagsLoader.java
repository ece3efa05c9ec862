/*
 * Lazily binds to the flag preferences and serves value requests from them. Until init succeeds,
 * getValue returns the provider's fallback value; after that, it passes the request to an InitTask
 * run through Tasks.runTask.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class FlagsLoader {
    final private Object initLock = new Object();
    private boolean initialized = false;
    SharedPreferences prefs = null;
    
    public void init(Context context) {
        synchronized (initLock) {
            if (!initialized) {
                Context appContext = ContextUtil.applicationContext(context);
                // With no application context, initialized stays false, so a later init call can
                // try again.
                if (appContext != null) {
                    prefs = AppComponents.prefsFactory()
                                        .getFlagsPrefs(appContext);
                    initialized = true;
                }
            }
        }
    }
    
    // Returns the provider's fallback value until the preferences are loaded.
    public Object getValue(ValueProvider request) {
        synchronized (initLock) {
            if (!initialized) return request.fallbackValue();
        }
        
        return Tasks.runTask(new InitTask(this, request));
    }
}
