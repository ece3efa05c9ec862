/*
 * Runs on the UI thread for showYesNoDialog. It shows a two-button dialog with the info icon and
 * stores the answer in a one-element boolean array that the waiting thread reads after the latch
 * opens.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.concurrent.CountDownLatch;

/**
 * 2択のAlertDialogを表示し、押されたボタンの結果を受け取る
 */
final class ConfirmDialogTask implements Runnable {
    final String title;
    final String message;
    final String button1;
    final boolean[] result;
    final CountDownLatch latch;
    final String button2;

    /**
     * button2 comes after latch. showYesNoDialog passes its positive label as button1 and its
     * negative label as button2.
     */
    ConfirmDialogTask(String title, String message, String button1, boolean[] result, CountDownLatch latch, String button2) {
        this.title=title;
        this.message=message;
        this.button1=button1;
        this.result=result;
        this.latch = latch;
        this.button2=button2;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AppHost.activity);
        builder.setTitle(title);

        builder.setMessage(message);
        
        // defaultのbutton
        final DialogInterface.OnClickListener walkingListener = new ConfirmPositiveListener(this);
        
        // Positive sets true and negative sets false. Cancelling (back key or a touch outside)
        // only opens the latch, so the result stays false.
        builder.setPositiveButton(button1, walkingListener);
        
        // Negative writes false explicitly, so the answer stays false even if the array held true.
        final DialogInterface.OnClickListener flyListener = new ConfirmNegativeListener(this);
        builder.setNegativeButton(button2, flyListener);
        
        // The same cancel listener ChoiceDialogTask uses; it only counts the latch down.
        builder.setOnCancelListener(new ChoiceCancelListener(latch));
        
        builder.setIcon(android.R.drawable.ic_dialog_info);
        
        builder.show();
    }
}
