/*
 * Dialog button handler for a ChoiceDialogTask: it stores choice 2 in the task's shared result
 * slot, then counts down the latch so the waiting thread wakes and reads it.
 */
package unnamed;

import android.content.DialogInterface;

class ChoiceTwoListener implements DialogInterface.OnClickListener {
   final ChoiceDialogTask host;

   ChoiceTwoListener(ChoiceDialogTask task) {
      this.host = task;
   }

   public void onClick(DialogInterface dialog, int which) {
      this.host.resultHolder[0] = 2;
      this.host.latch.countDown();
   }
}
