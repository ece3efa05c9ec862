/*
 * Abstract factory whose subclasses build a Connection from a context, looper, options and
 * callbacks; priority and scopes have defaults.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public abstract class ConnectionFactory {
   public abstract Connection createConnection(Context context, Looper looper, ClientOptions clientOptions, Object object, ConnectionCallbacks connectionCallbacks, ConnectionFailedListener connectionFailedListener);

   /**
    * This is the highest possible int unless a subclass overrides it.
    */
   public int getPriority() {
      return Integer.MAX_VALUE;
   }

   /**
    * This is an empty, immutable list unless a subclass overrides it.
    */
   public List getScopes(Object object) {
      return Collections.emptyList();
   }
}
