/*
 * Opens the controller's Q&A web view from the registration dialog's Q&A button.
 */
package unnamed;

import android.view.View;

class RegisterQaListener implements View.OnClickListener {
    final RegisterDialog dialog;

    RegisterQaListener(RegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.controller.showQandAWebView();
    }
}
