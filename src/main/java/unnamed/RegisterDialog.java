/*
 * Builds the registration screen: a table with mail, password and repeat-password rows separated
 * by spacer rows, plus a Q&A button bottom left and a register button centered.
 * RegisterSubmitListener reads the three fields directly when clicked.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.galnenia.auth.resource.MessageKey;

class RegisterDialog extends FramedDialog {
    private BitmapDrawable registBackground;
    AppCompatEditText mailField;
    AppCompatEditText passwordField;
    AppCompatEditText repasswordField;

    RegisterDialog(Context context, DialogController controller, Bitmap frameBitmap, Bitmap dialogBackgroundBitmap, Bitmap buttonBackgroundBitmap, Bitmap registBackgroundBitmap) {
        super(context, controller, frameBitmap, dialogBackgroundBitmap, buttonBackgroundBitmap, registBackgroundBitmap);
        this.dialogBackground = new BitmapDrawable(context.getResources(), dialogBackgroundBitmap);
        // The register button takes the button background bitmap, while the Q&A button takes the
        // dialog background.
        this.registBackground = new BitmapDrawable(context.getResources(), buttonBackgroundBitmap);
    }

    @Override
    protected void addBody(RelativeLayout bodyView) {
        this.mailField = new AppCompatEditText(getOwnerActivity());
        this.passwordField = new AppCompatEditText(getOwnerActivity());
        TableLayout registTable = new TableLayout(getOwnerActivity());
        registTable.addView(DialogWidgets.createFormRow(MessageKey.MSG_MAILADDRESS, MessageKey.MSG_MAILADDRESS, this.mailField, this.controller, 65569, getOwnerActivity()));
        TableRow spacerTableRow = new TableRow(getOwnerActivity());
        registTable.addView(spacerTableRow);
        // The row has no children, so it only adds a gap of 8 scaled units; setting the minimum
        // height after adding the row is fine.
        spacerTableRow.setMinimumHeight(this.controller.scale(8));
        // Both password rows use MSG_KETA as their second key.
        registTable.addView(DialogWidgets.createFormRow(MessageKey.MSG_PASSWORD, MessageKey.MSG_KETA, this.passwordField, this.controller, 129, getOwnerActivity()));
        TableRow secondSpacerTableRow = new TableRow(getOwnerActivity());
        registTable.addView(secondSpacerTableRow);
        secondSpacerTableRow.setMinimumHeight(this.controller.scale(8));
        this.repasswordField = new AppCompatEditText(getOwnerActivity());
        registTable.addView(DialogWidgets.createFormRow(MessageKey.MSG_REPASSWORD, MessageKey.MSG_KETA, this.repasswordField, this.controller, 129, getOwnerActivity()));
        bodyView.addView(registTable);
        // Top padding is 5 scaled units; the table has no layout rules, so RelativeLayout places
        // it at the top-left.
        registTable.setPadding(0, this.controller.scale(5), 0, 0);
        DialogWidgets.placeBottomLeft(bodyView, DialogWidgets.createButton(MessageKey.MSG_QA, this.dialogBackground, new RegisterQaListener(this), this.controller, getOwnerActivity()), this.controller);
        // No button goes in the bottom-right slot on this screen.
        DialogWidgets.placeCenteredBottom(bodyView, DialogWidgets.createButton(MessageKey.MSG_REGIST, this.registBackground, new RegisterSubmitListener(this), this.controller, getOwnerActivity()), this.controller);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
