/*
 * Negative-button handler: writes false and then opens the latch, so showYesNoDialog returns
 * false.
 */
package unnamed;

import android.content.DialogInterface;

class ConfirmNegativeListener implements DialogInterface.OnClickListener {
    final ConfirmDialogTask owner;

    ConfirmNegativeListener(ConfirmDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int whichButton) {
        owner.result[0] = false;
        owner.latch.countDown();
    }

}
