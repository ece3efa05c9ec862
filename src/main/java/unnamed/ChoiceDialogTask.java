/*
 * Runs on the UI thread to show an AlertDialog for a TextItem. It writes a result code into the
 * waiter's one-element array and counts the latch down when a button is pressed or the dialog is
 * cancelled. Types 3 and 4 get positive and negative buttons, and type 4 also a neutral one; other
 * types get a single positive button.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.concurrent.CountDownLatch;

/**
 * AlertDialogを表示し、押されたボタンの結果を受け取る
 */
final class ChoiceDialogTask implements Runnable {
    final TextItem request;
    final CountDownLatch latch;
    final String[] buttonLabels;
    final int[] resultHolder;

    ChoiceDialogTask(TextItem request, CountDownLatch latch, String[] buttonLabels, int[] resultHolder) {
        this.request=request;
        this.latch = latch;
        this.buttonLabels=buttonLabels;
        this.resultHolder=resultHolder;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AppHost.activity);
        builder.setTitle(request.label);
        
        builder.setOnCancelListener(new ChoiceCancelListener(latch));
        
        builder.setMessage(request.text);
        
        // Types 3 and 4 use buttonLabels[1] and [2], and type 4 also [3]; other types use only
        // [0].
        if (request.type == 4
            || request.type == 3 )
        {
            // defaultのbutton
            final DialogInterface.OnClickListener walkingListener = new ChoicePositiveListener(this);
            
            builder.setPositiveButton(buttonLabels[1], walkingListener);
            
            final DialogInterface.OnClickListener flyListener = new ChoiceNegativeListener(this);
            builder.setNegativeButton(buttonLabels[2], flyListener);
            
            if (request.type == 4) {
                // A cancel changes nothing, so this default is the answer: a cancelled type 4
                // dialog returns 2.
                resultHolder[0] = 2;
                builder.setNeutralButton(buttonLabels[3], new ChoiceTwoListener(this));
            } else {
                // For type 3 a cancel returns 8, the same code the negative button writes.
                resultHolder[0] = 8;
            }
        }
        else
        {
            resultHolder[0] = 1;
            builder.setPositiveButton(buttonLabels[0], new ChoiceOneListener(this));
        }
        
        // Types 3 and 4 get no icon; types 0, 1 and 2 each get one along with their single button.
        if (request.type==2) builder.setIcon(android.R.drawable.ic_delete);
        if (request.type==1) builder.setIcon(android.R.drawable.ic_dialog_alert);
        if (request.type==0) builder.setIcon(android.R.drawable.ic_dialog_info);
        
        // show returns at once. The waiting thread reads resultHolder only after the latch opens,
        // which makes the UI thread's write visible to it.
        builder.show();
    }
        
}
