/*
 * Opens the controller's Q&A web view from the first menu's Q&A button.
 */
package unnamed;

import android.view.View;

class LoginMenuQaListener implements View.OnClickListener {
    final LoginMenuDialog dialog;

    LoginMenuQaListener(LoginMenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View unused) {
        this.dialog.controller.showQandAWebView();
    }
}
