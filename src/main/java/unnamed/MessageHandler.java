/*
 * Callback contract for acting on a named command together with its Bundle arguments within a
 * Context.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

public interface MessageHandler {
    void handle(Context context, String command, Bundle args);
}
