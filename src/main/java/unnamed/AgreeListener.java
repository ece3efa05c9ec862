/*
 * Handles the agree button: closes the rule dialog, stores the agreement time through AuthManager,
 * then calls AuthManager.runOnUiLoginFailed.
 */
package unnamed;

import android.view.View;

class AgreeListener implements View.OnClickListener {
   final RuleAgreementDialog dialog;

   AgreeListener(RuleAgreementDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      this.dialog.controller.dismissDialog();
      AuthManager.getInstance().saveAgreeTime();
      AuthManager.getInstance().runOnUiLoginFailed();
   }

}
