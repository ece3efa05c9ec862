/*
 * Click handler for the disagree button: it closes the rule-agreement dialog, then asks the
 * controller to show dialog 13.
 */
package unnamed;

import android.view.View;

class DisagreeListener implements View.OnClickListener {
   final RuleAgreementDialog dialog;

   DisagreeListener(RuleAgreementDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      this.dialog.controller.dismissDialog();
      this.dialog.controller.showDialog(13);
   }

}
