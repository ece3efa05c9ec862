/*
 * Moves the controller to dialog 2 when the menu's register button is clicked.
 */
package unnamed;

import android.view.View;

class LoginMenuRegisterListener implements View.OnClickListener {
    final LoginMenuDialog dialog;

    LoginMenuRegisterListener(LoginMenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.controller.showDialog(2);
    }
}
