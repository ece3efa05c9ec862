/*
 * Dialog button handler that opens the system application settings through
 * ImageSaver.openAppSettings.
 */
package unnamed;

import android.content.DialogInterface;

final class OpenSettingsListener implements DialogInterface.OnClickListener {
   public void onClick(DialogInterface dialog, int which) {
      ImageSaver.openAppSettings();
   }
}
