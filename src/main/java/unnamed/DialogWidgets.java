/*
 * Static helpers that build and place the widgets shared by the framed dialogs: styled buttons,
 * labelled input rows, a two-row credential table, bottom-aligned button positions and a
 * full-screen progress spinner. Sizes pass through controller.scale, and text sizes are set in
 * pixel units, so the scaled value is applied unchanged. showProgress and dismissProgress pair up
 * through the fixed view id 12121: one adds the spinner to the activity's content frame, the other
 * finds it by that id and removes it.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.galnenia.auth.b.h;
import com.galnenia.auth.strings.MessageId;

public class DialogWidgets {
   /**
    * Builds a button with the localised text for lang, scaled text size, a shadow offset and
    * radius of one scaled unit, and the given background; padding is zeroed so the label fits the
    * 90 by 30 scaled size the placement helpers give.
    */
   static Button createButton(h lang, Drawable border, android.view.View.OnClickListener listener, DialogController controller, Activity a) {
      Button b = new Button(a);
      b.setText(controller.getStrings().getString(lang));
      b.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)controller.scale(LayoutSizes.textSize));
      b.setTextColor(-15790321);
      b.setShadowLayer((float)controller.scale(1), (float)controller.scale(1), (float)controller.scale(1), -986896);
      ViewCompat.setBackgroundCompat(b, border);
      b.setPadding(0, 0, 0, 0);
      b.setOnClickListener(listener);
      return b;
   }

   /**
    * Stacks an email row and a password row with an empty row between them; the caller keeps both
    * fields so listeners can read their text later.
    */
   static TableLayout createCredentialTable(AppCompatEditText emailField, AppCompatEditText passwordField, DialogController controller, Activity a) {
      TableLayout table = new TableLayout(a);

      TableRow emailRow = createFormRow(MessageId.MSG_MAILADDRESS, MessageId.MSG_MAILADDRESS, emailField, controller,65569, a); // Email address input
      table.addView(emailRow);
      TableRow verticalSpacing = new TableRow(a);
      table.addView(verticalSpacing);
      // The empty spacer row has no children, so this minimum height of 8 scaled units is the only
      // thing that makes the gap.
      verticalSpacing.setMinimumHeight(controller.scale(8));

      // The password row takes its hint from a different message than its label, while the email
      // row reuses its label as the hint.
      TableRow paswordRow = createFormRow(MessageId.MSG_PASSWORD, MessageId.MSG_KETA, passwordField, controller, 129,a);
      table.addView(paswordRow);

      return table;
   }

   /**
    * Builds one row: a centred label 80 by 26 scaled units, then the input 180 scaled units wide
    * and as tall as the row; label and input share text size and colour.
    */
   static TableRow createFormRow(h label, h hint, AppCompatEditText input, DialogController controller, int inputType,Activity a) {
      TableRow row = new TableRow(a);
      TextView labelView = new TextView(a);
      labelView.setGravity(Gravity.CENTER);
      labelView.setText(controller.getStrings().getString(label));
      TableRow.LayoutParams labelParams = new TableRow.LayoutParams(controller.scale(80), controller.scale(26));
      labelParams.gravity = 1;
      row.addView(labelView, labelParams);
      labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)controller.scale(LayoutSizes.labelSize));
      labelView.setTextColor(-986896);
      input.setTextColor(-986896);
      input.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)controller.scale(LayoutSizes.labelSize));
      input.setInputType(inputType);
      row.addView(input, controller.scale(180), -1);
      input.setCursorVisible(true);
      // Action 6 is the IME "done" action, so the keyboard shows a done key for each field.
      input.setImeOptions(6);
      input.setHintTextColor(-1599098961);
      input.setHint(controller.getStrings().getString(hint));
      return row;
   }

   /**
    * Rules 12 and 14 align the button to the parent's bottom and centre it horizontally, 5 scaled
    * units above the bottom edge.
    */
   static void placeCenteredBottom(RelativeLayout parent, Button button, DialogController controller) {
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(controller.scale(90), controller.scale(30));
      params.alignWithParent = true;
      params.addRule(12, -1);
      params.addRule(14, -1);
      params.bottomMargin = controller.scale(5);
      parent.addView(button, params);
   }
   /**
    * Adds a large spinner, 200 by 200 pixels and centred (gravity 17), to the activity's content
    * frame (android.R.id.content); the fixed id is what dismissProgress searches for.
    */
   public static void showProgress(Activity a) {
      ProgressBar progressBar = new ProgressBar(a, null, android.R.attr.progressBarStyleLarge);
      progressBar.setId(12121);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(200, 200);
      params.gravity = 17;
      ((FrameLayout)a.findViewById(16908290)).addView(progressBar, params);
      progressBar.setVisibility(View.VISIBLE);
   }

   /**
    * Same 90 by 30 scaled size and 5-unit bottom margin as the other placement helpers; rule 9
    * pins the button to the parent's left edge.
    */
   static void placeBottomLeft(RelativeLayout parent, Button button, DialogController controller) {
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(controller.scale(90), controller.scale(30));
      params.alignWithParent = true;
      params.addRule(12, -1);
      params.addRule(9, -1);
      params.bottomMargin = controller.scale(5);
      parent.addView(button, params);
   }

   /**
    * Same size and bottom margin as placeBottomLeft, with rule 7 in place of the left alignment.
    */
   static void placeBottomRight(RelativeLayout parent, Button button, DialogController controller) {
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(controller.scale(90), controller.scale(30));
      params.alignWithParent = true;
      params.addRule(12, -1);
      params.addRule(7, -1);
      params.bottomMargin = controller.scale(5);
      parent.addView(button, params);
   }

   /**
    * Returns true only when a view with id 12121 was found and removed, so callers can tell
    * whether a spinner was showing; each call removes at most one.
    */
   public static boolean dismissProgress(Activity a) {
      FrameLayout content = (FrameLayout)a.findViewById(16908290);
      View progressBar = a.findViewById(12121);
      boolean removed;
      if(progressBar != null) {
         content.removeView(progressBar);
         removed = true;
      } else {
         removed = false;
      }

      return removed;
   }
}
