/*
 * Asks for confirmation through AppHost.showConfirmDialog with localized text 0. The activity
 * finishes only when the dialog returns true.
 */
package unnamed;

import com.nortedex.dojamodoki.AndroidDojaActivity;

public class FinishRunnable implements Runnable {
    final AndroidDojaActivity activity;

    public FinishRunnable(AndroidDojaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean rv = false;

        rv = AppHost.showConfirmDialog(LocalizedMessages.getText(0));
        if (rv) {
            activity.finish();
        }
    }
}
