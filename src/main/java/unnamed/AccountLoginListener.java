/*
 * Handles the account dialog's login click: it stores the save-password choice, then sends either
 * the typed or the saved password to the controller.
 */
package unnamed;

import android.view.View;

class AccountLoginListener implements View.OnClickListener {
    final AccountDialog dialog;

    AccountLoginListener(AccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String account;
        String password;
        HttpHelper.logDebug("SubmitBottunClicked manager.tryLogin");
        // The checkbox state is stored before the login request is made.
        AuthManager.getInstance().setSaveEnabled(this.dialog.savePasswordBox.isChecked());
        account = this.dialog.accountIdField.getText().toString();
        AuthManager.getInstance().clearSelectedPlatform();
        // The field holds real input only after it was focused or when saving was off; otherwise
        // it shows placeholders, so the saved password is sent.
        if (this.dialog.passwordEdited) {
            password = this.dialog.passwordField.getText().toString();
            this.dialog.controller.tryLogin(account, password, true);
            return;
        }
        password = AuthManager.getInstance().getSavedPassword();
        this.dialog.controller.tryLogin(account, password, false);
    }
}
