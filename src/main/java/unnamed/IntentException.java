/*
 * Checked exception that pairs a message with an Intent, held in a private final field.
 */
package unnamed;

import android.content.Intent;

public class IntentException extends Exception {
   private final Intent mIntent;

   public IntentException(String message, Intent intent) {
      super(message);
      this.mIntent = intent;
   }
}
