/*
 * Shows a confirmation message built from a string template and the controller's mail address. A
 * single OK button centered at the bottom closes the dialog and ends loading when clicked.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnenia.auth.resource.MessageKey;

class MailConfirmDialog extends FramedDialog {
    MailConfirmDialog(Context context, DialogController controller, Bitmap frameBitmap, Bitmap dialogBackgroundBitmap, Bitmap displayTextBackgroundBitmap, Bitmap buttonBackgroundBitmap) {
        super(context, controller, frameBitmap, dialogBackgroundBitmap, displayTextBackgroundBitmap, buttonBackgroundBitmap);
        this.dialogBackground = new BitmapDrawable(context.getResources(), dialogBackgroundBitmap);
    }

    @Override
    protected void addBody(RelativeLayout bodyView) {
        TextView displayText = new TextView(getOwnerActivity());
        displayText.setTextColor(-986896);
        displayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.controller.scale(LayoutSizes.textSize));
        // String.format fills the template's placeholder with controller.getMail(); if the
        // template has no placeholder, the extra argument is ignored.
        displayText.setText(String.format(this.controller.getStrings().getString(MessageKey.MSG_CONFIRM_MAIL), this.controller.getMail()));
        RelativeLayout.LayoutParams displayTextParams = new RelativeLayout.LayoutParams(-2, -2);
        displayTextParams.addRule(10);
        displayTextParams.topMargin = this.controller.scale(10);
        bodyView.addView(displayText, displayTextParams);
        Button okButton = new Button(getOwnerActivity());
        // The label is a literal, not taken from the controller's strings.
        okButton.setText("OK");
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.controller.scale(LayoutSizes.textSize));
        okButton.setTextColor(-15790321);
        // Shadow radius and x and y offsets are each one scaled unit, in the same color as the
        // message text.
        okButton.setShadowLayer(this.controller.scale(1), this.controller.scale(1), this.controller.scale(1), -986896);
        ViewCompat.setBackgroundCompat(okButton, this.dialogBackground);
        okButton.setOnClickListener(new MailConfirmOkListener(this));
        // A fixed scaled size of 90 by 30, the same as the update, send and cancel buttons.
        RelativeLayout.LayoutParams okButtonParams = new RelativeLayout.LayoutParams(this.controller.scale(90), this.controller.scale(30));
        // Rules 12 and 14 are ALIGN_PARENT_BOTTOM and CENTER_HORIZONTAL.
        okButtonParams.addRule(12);
        okButtonParams.addRule(14);
        okButtonParams.bottomMargin = this.controller.scale(5);
        bodyView.addView(okButton, okButtonParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
