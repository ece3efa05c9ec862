/*
 * Click handler for the mail-update dialog's cancel button; it asks the controller to show dialog
 * 9.
 */
package unnamed;

import android.view.View;

class CancelListener implements View.OnClickListener {
   final MailUpdateDialog dialog;

   CancelListener(MailUpdateDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      this.dialog.controller.showDialog(9);
   }
}
