/*
 * Framed dialog that shows the rules text with three buttons: one that opens the terms web view,
 * disagree at the bottom left and agree at the bottom right. AgreeListener, DisagreeListener and
 * RuleButtonListener each hold this dialog and act through its controller. onKeyUp returns false
 * for every key, so the dialog claims no key-up events itself.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnenia.auth.strings.MessageId;

class RuleAgreementDialog extends FramedDialog {
   private final int viewMode;
   private final int agreeButtonId;
   private BitmapDrawable neutralBackground;
   private BitmapDrawable agreeBackground;
   
   RuleAgreementDialog(Context a, DialogController c, Bitmap frame, Bitmap itemBackground, Bitmap buttonBackground, Bitmap tabBackground) {
      super(a, c, frame, itemBackground, buttonBackground, tabBackground);
      viewMode = 1;
      agreeButtonId = 3;
      // Only the agree button uses the buttonBackground bitmap; the rules and disagree buttons are
      // both given dialogBackground.
      dialogBackground = new BitmapDrawable(a.getResources(), itemBackground);
      neutralBackground = new BitmapDrawable(a.getResources(), itemBackground);
      agreeBackground = new BitmapDrawable(a.getResources(), buttonBackground);
   }

   @Override
   protected void addBody(RelativeLayout layout) {
      TextView text = new TextView(this.getOwnerActivity());
      // The text size unit is pixels, so the scaled value is used as given.
      text.setText(this.controller.getStrings().getString(MessageId.MSG_RULEINFO));
      text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)this.controller.scale(14));
      text.setTextColor(-986896);
      // The rules text spans the full width and is pinned to the top left (rules 10 and 9).
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
      params.addRule(10);
      params.addRule(9);
      layout.addView(text, params);
      // Rules 2 and 7 anchor this button to view id 3, which is set on the agree button at the
      // end, so it sits above the agree button with their right edges aligned. RelativeLayout
      // resolves anchors at layout time, so setting the id after adding the view still works.
      Button button = DialogWidgets.createButton(MessageId.MSG_RULE, this.dialogBackground, new RuleButtonListener(this), this.controller, this.getOwnerActivity());
      params = new RelativeLayout.LayoutParams(this.controller.scale(90), this.controller.scale(30));
      params.alignWithParent = true;
      params.addRule(2, 3);
      params.addRule(7, 3);
      params.setMargins(0, this.controller.scale(2), 0, 0);
      layout.addView(button, params);
      button = DialogWidgets.createButton(MessageId.MSG_DOUISHINAI, this.dialogBackground, new DisagreeListener(this), this.controller, this.getOwnerActivity());
      DialogWidgets.placeBottomLeft(layout, button, this.controller);
      button = DialogWidgets.createButton(MessageId.MSG_DOUI, this.agreeBackground, new AgreeListener(this), this.controller, this.getOwnerActivity());
      DialogWidgets.placeBottomRight(layout, button, this.controller);
      // This id must stay 3, because the rules button's placement depends on it.
      button.setId(3);
   }

   @Override
   public boolean onKeyUp(int keyCode, KeyEvent event) {
      // Returns false for every key, so no key-up is marked as handled here.
      return false;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }
}
