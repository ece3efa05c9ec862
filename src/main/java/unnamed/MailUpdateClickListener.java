/*
 * Mail-update button handler: shows the no-login error unless the owning dialog requires a mail
 * address, in which case it opens dialog 10.
 */
package unnamed;

import android.view.View;

class MailUpdateClickListener implements View.OnClickListener {
    final UpdateOptionsDialog owner;

    MailUpdateClickListener(UpdateOptionsDialog uod) {
        owner = uod;
    }

    @Override
    public void onClick(View v) {
        if (!owner.requiresMailAddress)
            owner.controller.showNoLoginError();
        else
            owner.controller.showDialog(10); // mail update dialog
    }
}
