/*
 * Click handler for the cancel button that asks the owning dialog's controller to show its current
 * dialog again.
 */
package unnamed;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final UpdateOptionsDialog owner;

    CancelClickListener(UpdateOptionsDialog uod) {
        owner = uod;
    }

    @Override
    public void onClick(View v) {
        owner.controller.showCurrentDialog();
    }
}
