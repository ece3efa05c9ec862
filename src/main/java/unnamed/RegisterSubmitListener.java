/*
 * Sends the raw text of the mail, password and repeat-password fields to the controller's
 * tryRegister. This listener does not check that the two passwords match.
 */
package unnamed;

import android.view.View;

class RegisterSubmitListener implements View.OnClickListener {
    final RegisterDialog dialog;

    RegisterSubmitListener(RegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        HttpHelper.logDebug("SubmitBottunClicked");
        this.dialog.controller.tryRegister(this.dialog.mailField.getText().toString(), this.dialog.passwordField.getText().toString(), this.dialog.repasswordField.getText().toString());
    }
}
