package unnamed;

import android.content.DialogInterface;

class ChoiceCancelListener implements DialogInterface.OnCancelListener {
    final ChoiceDialogTask owner;

    ChoiceCancelListener(ChoiceDialogTask owner) {
        this.owner = owner;
    }

    /**
     * Leaves resultHolder at the default ChoiceDialogTask set before showing the dialog.
     */
    @Override
    public void onCancel(final DialogInterface dialog) {
        owner.latch.countDown();
    }

}
