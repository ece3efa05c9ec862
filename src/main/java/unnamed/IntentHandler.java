/*
 * Single-method callback that receives an Intent to act on.
 */
package unnamed;

import android.content.Intent;

public interface IntentHandler {
    void handleIntent(Intent intent);
}
