/*
 * Logs the click and asks the controller for dialog 9, the same target as the account dialog's
 * update button.
 */
package unnamed;

import android.view.View;

class PasswordResetCancelListener implements View.OnClickListener {
    final PasswordResetDialog dialog;

    PasswordResetCancelListener(PasswordResetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        HttpHelper.logDebug("SubmitBottunClicked");
        this.dialog.controller.showDialog(9);
    }
}
