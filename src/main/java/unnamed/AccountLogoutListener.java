/*
 * Forwards the account dialog's logout click to the controller's startLogout after writing a debug
 * log line.
 */
package unnamed;

import android.view.View;

class AccountLogoutListener implements View.OnClickListener {
    final AccountDialog dialog;

    AccountLogoutListener(AccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        HttpHelper.logDebug("SubmitBottunClicked manager.tryLogout();");
        this.dialog.controller.startLogout();
    }
}
