/*
 * Receiver callback that, when onCancel() runs, clears the owning fragment's resolution state and
 * then dismisses the updating dialog created by ConnectionFailureTask.
 */
package unnamed;

import android.app.Dialog;

class DialogDismissCallback extends ServiceUpdateReceiver {

    final ConnectionFailureTask outer;

    final Dialog dialog;

    DialogDismissCallback(final ConnectionFailureTask outer, final Dialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    protected void onCancel() {
        outer.owner.resetResolution();
        this.dialog.dismiss();
    }
}
