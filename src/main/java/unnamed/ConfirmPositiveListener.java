/*
 * Positive-button handler: writes true before opening the latch, so showYesNoDialog returns true.
 */
package unnamed;

import android.content.DialogInterface;

class ConfirmPositiveListener implements DialogInterface.OnClickListener {
    final ConfirmDialogTask owner;

    ConfirmPositiveListener(ConfirmDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int whichButton) {
        owner.result[0] = true;
        owner.latch.countDown();
    }

}
