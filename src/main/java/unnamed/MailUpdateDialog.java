/*
 * Framed dialog body that asks for an email address and password and hands them to the controller.
 * addBody puts a message at the top, the credential table from DialogWidgets below it, and send
 * and cancel buttons along the bottom. SubmitListener reads both fields at click time and calls
 * controller.startPassLogin; CancelListener asks the controller for dialog 9;
 * PasswordFocusListener2 clears the password whenever that field gains focus. The field members
 * are package-visible because those listeners read them.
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

import com.galnenia.auth.strings.MessageId;

public class MailUpdateDialog extends FramedDialog {
   /**
    * Created in addBody, so it is null until the body has been built.
    */
   AppCompatEditText emailField;
   private final int fieldMode;
   /**
    * Built from the same bitmap as dialogBackground, giving the cancel button its own drawable
    * object rather than sharing the send button's.
    */
   private BitmapDrawable cancelBackground;
   AppCompatEditText passwordField;

   MailUpdateDialog(Context context, DialogController controller, Bitmap frame, Bitmap itemBackground, Bitmap buttonBackground, Bitmap tabBackground) {
      super(context, controller, frame, itemBackground, buttonBackground, tabBackground);
      this.fieldMode = 1;
      // Both button backgrounds come from itemBackground; buttonBackground goes only to the
      // superclass.
      this.dialogBackground = new BitmapDrawable(context.getResources(), itemBackground);
      this.cancelBackground = new BitmapDrawable(context.getResources(), itemBackground);
   }

   @Override
   protected void addBody(RelativeLayout layout) {
      // The message is pinned to the top (rule 10), 60 scaled units tall with a 5-unit top margin.
      TextView message = new TextView(this.getOwnerActivity());
      message.setText(this.controller.getStrings().getString(MessageId.MSG_UPDATE_MAIL_MSG));
      message.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)this.controller.scale(LayoutSizes.textSize));
      message.setTextColor(-986896);
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, this.controller.scale(60));
      params.topMargin = this.controller.scale(5);
      params.leftMargin = this.controller.scale(0);
      params.addRule(10);
      layout.addView(message, params);
      // The fields must exist before the table is built, because createCredentialTable places them
      // into its rows.
      this.emailField = new AppCompatEditText(this.getOwnerActivity());
      this.passwordField = new AppCompatEditText(this.getOwnerActivity());
      TableLayout table = DialogWidgets.createCredentialTable(this.emailField, this.passwordField, this.controller, this.getOwnerActivity());
      this.passwordField.setOnFocusChangeListener(new PasswordFocusListener2(this));
      params = new RelativeLayout.LayoutParams(-2, -1);
      // A top margin of 90 scaled units puts the table below the message's 5-unit margin and
      // 60-unit height.
      params.topMargin = this.controller.scale(90);
      params.addRule(15);
      layout.addView(table, params);
      table.setId(1);
      // The send button repeats createButton's styling inline and sits at the bottom left (rules
      // 12 and 9), 30 scaled units in from the edge.
      Button button = new Button(this.getOwnerActivity());
      button.setPadding(0, 0, 0, 0);
      button.setText(this.controller.getStrings().getString(MessageId.MSG_SEND));
      button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)this.controller.scale(LayoutSizes.textSize));
      button.setTextColor(-15790321);
      button.setShadowLayer((float)this.controller.scale(1), (float)this.controller.scale(1), (float)this.controller.scale(1), -986896);
      ViewCompat.setBackgroundCompat(button, this.dialogBackground);
      button.setOnClickListener(new SubmitListener(this));
      params = new RelativeLayout.LayoutParams(this.controller.scale(90), this.controller.scale(30));
      params.alignWithParent = true;
      params.addRule(12, -1);
      params.addRule(9, -1);
      params.leftMargin = this.controller.scale(30);
      params.bottomMargin = this.controller.scale(5);
      layout.addView(button, params);
      // The cancel button mirrors the send button at the bottom right (rule 11), 30 scaled units
      // in from the right edge.
      button = new Button(this.getOwnerActivity());
      button.setPadding(0, 0, 0, 0);
      button.setText(this.controller.getStrings().getString(MessageId.MSG_CANCEL));
      button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)this.controller.scale(LayoutSizes.textSize));
      button.setTextColor(-15790321);
      button.setShadowLayer((float)this.controller.scale(1), (float)this.controller.scale(1), (float)this.controller.scale(1), -986896);
      ViewCompat.setBackgroundCompat(button, this.cancelBackground);
      button.setOnClickListener(new CancelListener(this));
      params = new RelativeLayout.LayoutParams(this.controller.scale(90), this.controller.scale(30));
      params.alignWithParent = true;
      params.addRule(12, -1);
      params.addRule(11, -1);
      params.rightMargin = this.controller.scale(30);
      params.bottomMargin = this.controller.scale(5);
      layout.addView(button, params);
   }
}
