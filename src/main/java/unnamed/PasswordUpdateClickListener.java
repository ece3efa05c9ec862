/*
 * Click handler for the password-update button that asks the owning dialog's controller to show
 * dialog 6.
 */
package unnamed;

import android.view.View;

class PasswordUpdateClickListener implements View.OnClickListener {
    final UpdateOptionsDialog owner;

    PasswordUpdateClickListener(UpdateOptionsDialog uod) {
        owner = uod;
    }

    @Override
    public void onClick(View v) {
        owner.controller.showDialog(6); // password update dialog
    }
}
