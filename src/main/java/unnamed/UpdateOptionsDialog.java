/*
 * Framed dialog with three stacked buttons for updating the mail address, updating the password
 * and cancelling, each of which routes back through the shared controller by way of its own click
 * listener. The password button is centered and gets id 1, and the other two buttons are placed
 * above and below it through that id. The mail button's listener reads requiresMailAddress when it
 * is clicked, so setRequiresMailAddress takes effect any time before that click.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.galnenia.auth.text.MessageKey;

class UpdateOptionsDialog extends FramedDialog {
    /**
     * MailUpdateClickListener reads this on every click; while it is false, which is the default,
     * the mail button shows the no-login error.
     */
    boolean requiresMailAddress;

    UpdateOptionsDialog(Context context, DialogController controller, Bitmap header, Bitmap header_logo, Bitmap body, Bitmap footer) {
        super(context, controller, header, header_logo, body, footer);
        // The header logo bitmap is wrapped once here, and the same drawable serves as the
        // background of all three buttons.
        dialogBackground = new BitmapDrawable(context.getResources(), header_logo);
    }

    public void setRequiresMailAddress(boolean value) {
        requiresMailAddress = value;
    }

    @Override
    protected void addBody(RelativeLayout body) {
        Button mail_btn = new Button(getOwnerActivity());
        mail_btn.setText(controller.getStrings().getString(MessageKey.MSG_UPDATE_MAIL));
        // COMPLEX_UNIT_PX treats the already scaled value as raw pixels, so no second density
        // conversion is applied.
        mail_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, controller.scale(LayoutSizes.textSize));
        mail_btn.setTextColor(0xFF0F0F0F);
        mail_btn.setShadowLayer(controller.scale(1), controller.scale(1), controller.scale(1), 0xFFF0F0F0);
        mail_btn.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams lp_mail_btn = new RelativeLayout.LayoutParams(controller.scale(250), controller.scale(30));
        lp_mail_btn.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp_mail_btn.bottomMargin = controller.scale(15);
        // ABOVE points at id 1, which the password button receives further down; RelativeLayout
        // resolves the rule at layout time, so that id only has to exist before the body is laid
        // out.
        lp_mail_btn.addRule(RelativeLayout.ABOVE, 1);
        ViewCompat.setBackgroundCompat(mail_btn, dialogBackground);
        body.addView(mail_btn, lp_mail_btn);
        mail_btn.setOnClickListener(new MailUpdateClickListener(this));

        Button password_btn = new Button(getOwnerActivity());
        password_btn.setText(controller.getStrings().getString(MessageKey.MSG_UPDATE_PASSWORD));
        password_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, controller.scale(LayoutSizes.textSize));
        password_btn.setTextColor(0xFF0F0F0F);
        password_btn.setShadowLayer(controller.scale(1), controller.scale(1), controller.scale(1), 0xFFF0F0F0);
        password_btn.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams lp_pw_btn = new RelativeLayout.LayoutParams(controller.scale(250), controller.scale(30));
        lp_pw_btn.addRule(RelativeLayout.CENTER_VERTICAL);
        lp_pw_btn.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ViewCompat.setBackgroundCompat(password_btn, dialogBackground);
        body.addView(password_btn, lp_pw_btn);
        // Id 1 anchors both the mail button's ABOVE rule and the cancel button's BELOW rule, so
        // changing it means changing both rules.
        password_btn.setId(1);

        password_btn.setId(1);
        password_btn.setOnClickListener(new PasswordUpdateClickListener(this));

        Button cancel_btn = new Button(getOwnerActivity());
        cancel_btn.setText(controller.getStrings().getString(MessageKey.MSG_CANCEL));
        cancel_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, controller.scale(LayoutSizes.textSize));
        cancel_btn.setTextColor(0xFF0F0F0F);
        cancel_btn.setShadowLayer(controller.scale(1), controller.scale(1), controller.scale(1), 0xFFF0F0F0);
        cancel_btn.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams lp_cancel_btn = new RelativeLayout.LayoutParams(controller.scale(250), controller.scale(30));
        lp_cancel_btn.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp_cancel_btn.topMargin = controller.scale(15);
        // BELOW id 1 together with the top margin puts cancel directly under the password button,
        // mirroring the mail button above it.
        lp_cancel_btn.addRule(RelativeLayout.BELOW, 1);
        ViewCompat.setBackgroundCompat(cancel_btn, dialogBackground);
        body.addView(cancel_btn, lp_cancel_btn);
        cancel_btn.setOnClickListener(new CancelClickListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
