/*
 * Moves the controller to dialog 4 when the menu's login button is clicked.
 */
package unnamed;

import android.view.View;

class LoginMenuLoginListener implements View.OnClickListener {
    final LoginMenuDialog dialog;

    LoginMenuLoginListener(LoginMenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.controller.showDialog(4);
    }
}
