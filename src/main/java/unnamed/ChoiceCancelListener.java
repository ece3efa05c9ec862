package unnamed;

import android.content.DialogInterface;

import java.util.concurrent.CountDownLatch;

class ChoiceCancelListener implements DialogInterface.OnCancelListener {
    final CountDownLatch latch;

    ChoiceCancelListener(CountDownLatch latch) {
        this.latch = latch;
    }

    /**
     * Only opens the waiter's latch, so the result stays at the default its dialog task set before
     * showing the dialog.
     */
    @Override
    public void onCancel(final DialogInterface dialog) {
        latch.countDown();
    }

}
