/*
 * Builds the password-reset screen: a fixed-height description at the top, one mail-address row
 * above the buttons, and send and cancel buttons in the bottom corners. The send listener reads
 * mailField directly, and cancel returns the controller to dialog 9.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.galnenia.auth.resource.MessageKey;

public class PasswordResetDialog extends FramedDialog {
    private BitmapDrawable cancelBackground;
    AppCompatEditText mailField;
    private final int tableId = 1;

    PasswordResetDialog(Context context, DialogController controller, Bitmap frameBitmap, Bitmap cancelBackgroundBitmap, Bitmap sendBackgroundBitmap, Bitmap descriptionBackgroundBitmap) {
        super(context, controller, frameBitmap, cancelBackgroundBitmap, sendBackgroundBitmap, descriptionBackgroundBitmap);
        // Both backgrounds come from the cancel bitmap, so send and cancel share one image; the
        // other two bitmaps go only to the superclass.
        this.dialogBackground = new BitmapDrawable(context.getResources(), cancelBackgroundBitmap);
        this.cancelBackground = new BitmapDrawable(context.getResources(), cancelBackgroundBitmap);
    }

    @Override
    protected void addBody(RelativeLayout bodyView) {
        TextView descriptionField = new TextView(getOwnerActivity());
        descriptionField.setText(this.controller.getStrings().getString(MessageKey.MSG_RESET_INFO));
        descriptionField.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.controller.scale(LayoutSizes.textSize));
        descriptionField.setTextColor(-986896);
        // Width wraps the content but height is fixed at scale(60), so text longer than that box
        // gets no extra room.
        RelativeLayout.LayoutParams descriptionFieldLayout = new RelativeLayout.LayoutParams(-2, this.controller.scale(60));
        descriptionFieldLayout.topMargin = this.controller.scale(10);
        descriptionFieldLayout.addRule(10);
        bodyView.addView(descriptionField, descriptionFieldLayout);
        TableLayout mailTable = new TableLayout(getOwnerActivity());
        RelativeLayout.LayoutParams mailTableLayout = new RelativeLayout.LayoutParams(-2, -2);
        mailTableLayout.alignWithParent = true;
        // -1 is RelativeLayout.TRUE and rule 12 is ALIGN_PARENT_BOTTOM. The buttons sit 5 above
        // the bottom and are 30 tall, reaching 35, so a bottom margin of 65 leaves a 30-unit
        // scaled gap above them.
        mailTableLayout.addRule(12, -1);
        mailTableLayout.bottomMargin = this.controller.scale(65);
        bodyView.addView(mailTable, mailTableLayout);
        mailTable.setId(1);
        this.mailField = new AppCompatEditText(getOwnerActivity());
        mailTable.addView(DialogWidgets.createFormRow(MessageKey.MSG_MAILADDRESS, MessageKey.MSG_MAILADDRESS, this.mailField, this.controller, 65569, getOwnerActivity()));
        Button sendButton = DialogWidgets.createButton(MessageKey.MSG_SEND, this.dialogBackground, new PasswordResetSendListener(this), this.controller, getOwnerActivity());
        RelativeLayout.LayoutParams sendButtonParam = new RelativeLayout.LayoutParams(this.controller.scale(90), this.controller.scale(30));
        sendButtonParam.alignWithParent = true;
        sendButtonParam.addRule(12, -1);
        // Rule 9 is ALIGN_PARENT_LEFT; with its left margin of 30, the send button mirrors the
        // cancel button on the right.
        sendButtonParam.addRule(9, -1);
        sendButtonParam.leftMargin = this.controller.scale(30);
        sendButtonParam.bottomMargin = this.controller.scale(5);
        bodyView.addView(sendButton, sendButtonParam);
        Button cancelButton = DialogWidgets.createButton(MessageKey.MSG_CANCEL, this.cancelBackground, new PasswordResetCancelListener(this), this.controller, getOwnerActivity());
        RelativeLayout.LayoutParams cancelButtonParam = new RelativeLayout.LayoutParams(this.controller.scale(90), this.controller.scale(30));
        cancelButtonParam.alignWithParent = true;
        cancelButtonParam.addRule(12, -1);
        // Rule 11 is ALIGN_PARENT_RIGHT.
        cancelButtonParam.addRule(11, -1);
        cancelButtonParam.rightMargin = this.controller.scale(30);
        cancelButtonParam.bottomMargin = this.controller.scale(5);
        bodyView.addView(cancelButton, cancelButtonParam);
    }
}
