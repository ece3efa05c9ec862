/*
 * Clears the mail-update dialog's password field each time it gains focus; losing focus leaves the
 * text as it is.
 */
package unnamed;

import android.view.View;

class PasswordFocusListener2 implements View.OnFocusChangeListener {
   final MailUpdateDialog dialog;

   PasswordFocusListener2(MailUpdateDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onFocusChange(View view, boolean hasFocus) {
      if(hasFocus) {
         this.dialog.passwordField.setText("");
      }

   }
}
