/*
 * On click, passes the text typed into the reset dialog's mail field to the controller's
 * startLogin.
 */
package unnamed;

import android.view.View;

class PasswordResetSendListener implements View.OnClickListener {
    final PasswordResetDialog dialog;

    PasswordResetSendListener(PasswordResetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.controller.startLogin(this.dialog.mailField.getText().toString());
    }
}
