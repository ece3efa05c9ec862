/*
 * Asks the controller for dialog 9, the same target as the password-reset cancel button.
 */
package unnamed;

import android.view.View;

class AccountUpdateListener implements View.OnClickListener {
    final AccountDialog dialog;

    AccountUpdateListener(AccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.controller.showDialog(9);
    }
}
