/*
 * Negative-button handler: writes 8 to the owner's result array before opening the latch, so the
 * waiter reads 8.
 */
package unnamed;

import android.content.DialogInterface;

class ChoiceNegativeListener implements DialogInterface.OnClickListener {
    final ChoiceDialogTask owner;

    ChoiceNegativeListener(ChoiceDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int whichButton) {
        owner.resultHolder[0] = 8;
        owner.latch.countDown();
    }

}
