/*
 * Builds the first menu in a framed dialog: a welcome text at the top and three bottom buttons for
 * Q&A, registering and logging in. Each button's listener sends the controller either to a
 * numbered dialog or to the Q&A web view.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnenia.auth.resource.MessageKey;

public class LoginMenuDialog extends FramedDialog {
    private BitmapDrawable loginBackground;
    private BitmapDrawable registBackground;

    LoginMenuDialog(Context context, DialogController controller, Bitmap frameBitmap, Bitmap dialogBackgroundBitmap, Bitmap loginBackgroundBitmap, Bitmap registBackgroundBitmap) {
        super(context, controller, frameBitmap, dialogBackgroundBitmap, loginBackgroundBitmap, registBackgroundBitmap);
        this.dialogBackground = new BitmapDrawable(context.getResources(), dialogBackgroundBitmap);
        // The register button takes the login background bitmap, and the login button takes the
        // dialog background bitmap, the same image as the Q&A button.
        this.registBackground = new BitmapDrawable(context.getResources(), loginBackgroundBitmap);
        this.loginBackground = new BitmapDrawable(context.getResources(), dialogBackgroundBitmap);
        // This constructor also sets frameDrawable from the frame bitmap.
        this.frameDrawable = new BitmapDrawable(context.getResources(), frameBitmap);
    }

    @Override
    protected void addBody(RelativeLayout bodyView) {
        TextView welcomeText = new TextView(getOwnerActivity());
        welcomeText.setText(this.controller.getStrings().getString(MessageKey.MSG_FIRST));
        // The scaled size is taken as raw pixels.
        welcomeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.controller.scale(LayoutSizes.textSize));
        welcomeText.setTextColor(-986896);
        // -2 is WRAP_CONTENT for both width and height.
        RelativeLayout.LayoutParams welcomeParms = new RelativeLayout.LayoutParams(-2, -2);
        welcomeParms.topMargin = this.controller.scale(15);
        // Rule 10 is ALIGN_PARENT_TOP, so the text sits at the top below a scaled margin of 15.
        welcomeParms.addRule(10);
        bodyView.addView(welcomeText, welcomeParms);
        // Q&A goes bottom left, register is centered and login goes bottom right; the
        // DialogWidgets helpers do the placement.
        DialogWidgets.placeBottomLeft(bodyView, DialogWidgets.createButton(MessageKey.MSG_QA, this.dialogBackground, new LoginMenuQaListener(this), this.controller, getOwnerActivity()), this.controller);
        DialogWidgets.placeCenteredBottom(bodyView, DialogWidgets.createButton(MessageKey.MSG_REGIST, this.registBackground, new LoginMenuRegisterListener(this), this.controller, getOwnerActivity()), this.controller);
        DialogWidgets.placeBottomRight(bodyView, DialogWidgets.createButton(MessageKey.MSG_LOGIN, this.loginBackground, new LoginMenuLoginListener(this), this.controller, getOwnerActivity()), this.controller);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HttpHelper.logDebug("onCreate dialog");
    }
}
