/*
 * Handles a tap in the account-choice dialog. It sets the chosen Google account on the shared
 * AuthManager and saves the account name in private preferences. It then starts AccountSelectTask,
 * which reads that account.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

class AccountSelectListener implements DialogInterface.OnClickListener {
   final AuthManager authManager;
   AccountSelectListener(AuthManager authManager) {
      this.authManager = authManager;
   }

   public void onClick(DialogInterface dialog, int which) {
      // which is the tapped row index, so it must fall within googleAccounts.
      this.authManager.selectedGoogleAccount = this.authManager.googleAccounts[which];
      this.authManager.log("Selected Account=" + this.authManager.selectedGoogleAccount.name);
      SharedPreferences.Editor accountEdit = this.authManager.activity.getSharedPreferences(this.authManager.prefsName, Context.MODE_PRIVATE).edit();
      accountEdit.putString(AuthManager.accountKey, this.authManager.selectedGoogleAccount.name);
      // apply writes in the background; the task started next reads the selected account from the
      // manager, not from this saved value.
      accountEdit.apply();
      (new AccountSelectTask(this.authManager)).execute(new Void[0]);
   }
}
