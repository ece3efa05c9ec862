/*
 * Click handler for the rules button: it asks the controller to open the terms web view and does
 * not dismiss the agreement dialog.
 */
package unnamed;

import android.view.View;

class RuleButtonListener implements View.OnClickListener {
   final RuleAgreementDialog dialog;

   RuleButtonListener(RuleAgreementDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      this.dialog.controller.showTermsWebView();
   }

}
