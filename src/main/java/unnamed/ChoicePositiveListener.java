/*
 * Positive-button handler: writes 4, the code showCustomDialog and showConfirmDialog turn into
 * true, and then opens the latch.
 */
package unnamed;

import android.content.DialogInterface;

class ChoicePositiveListener implements DialogInterface.OnClickListener {
    final ChoiceDialogTask owner;

    ChoicePositiveListener(ChoiceDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int whichButton) {
        owner.resultHolder[0] = 4;
        owner.latch.countDown();
    }

}
