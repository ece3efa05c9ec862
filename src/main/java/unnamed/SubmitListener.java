/*
 * Click handler for the send button: it reads the email and password text at click time and passes
 * both to controller.startPassLogin.
 */
package unnamed;

import android.view.View;

class SubmitListener implements View.OnClickListener {
   final MailUpdateDialog dialog;

   SubmitListener(MailUpdateDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      this.dialog.controller.startPassLogin(this.dialog.emailField.getText().toString(), this.dialog.passwordField.getText().toString());
   }
}
