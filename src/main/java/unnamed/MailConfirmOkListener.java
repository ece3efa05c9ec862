/*
 * Closes the confirmation dialog through the controller, then tells AuthManager that loading has
 * ended.
 */
package unnamed;

import android.view.View;

class MailConfirmOkListener implements View.OnClickListener {
    final MailConfirmDialog dialog;

    MailConfirmOkListener(MailConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.controller.dismissDialog();
        AuthManager.getInstance().onLoadingEnd();
    }
}
