/*
 * Opens the controller's Q&A web view when the account dialog's Q&A button is clicked.
 */
package unnamed;

import android.view.View;

class AccountQaListener implements View.OnClickListener {
    final AccountDialog dialog;

    AccountQaListener(AccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.controller.showQandAWebView();
    }
}
