package unnamed;

import android.content.DialogInterface;

class ConfirmCancelListener implements DialogInterface.OnCancelListener {
    final ConfirmDialogTask owner;

    ConfirmCancelListener(ConfirmDialogTask owner) {
        this.owner = owner;
    }

    /**
     * Leaves result at false, as showYesNoDialog set it, so the waiter sees the negative answer.
     */
    @Override
    public void onCancel(final DialogInterface dialog) {
        owner.latch.countDown();
    }

}
