/*
 * Handles the save dialog buttons. Only BUTTON_POSITIVE (-1) marks the save as confirmed, and
 * every button releases ImageSaver's waiting thread.
 */
package unnamed;

import android.content.DialogInterface;

class SaveDialogListener implements DialogInterface.OnClickListener {
   final ImageSaver saver;

   SaveDialogListener(ImageSaver saver) {
      this.saver = saver;
   }

   public void onClick(DialogInterface dialog, int which) {
      if (which == -1) {
         ImageSaver.saved = true;
      }

      ImageSaver.resultLatch.countDown();
   }
}
