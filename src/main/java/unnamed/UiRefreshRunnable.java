/*
 * Picks the sign-in route when run. A saved mail address and password start a credential login.
 * Otherwise, a Google account name saved in preferences resumes token authentication. With no
 * saved name, the user is asked to choose an account.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.AsyncTask;

class UiRefreshRunnable implements Runnable {
   final AuthManager authManager;
   UiRefreshRunnable(AuthManager authManager) {
      this.authManager = authManager;
   }



   /**
    * The thread-pool executor lets this task run alongside other AsyncTasks instead of queueing
    * behind them on the default serial executor.
    */
   private void executeAuthTask(AccountSelectTask task) {
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
   }

   public void run() {
      String mail = this.authManager.getSavedMailAddress();
      String password = this.authManager.getSavedPassword();
      this.authManager.log("cached mail=" + mail);
      this.authManager.log("cached pass=" + (password.length() > 0 ? "****" : ""));
      // Both values must be non-empty; one without the other falls through to the Google account
      // route.
      if(mail.length() > 0 && password.length() > 0) {
         (new LoginTask3(this.authManager, mail, password)).execute(new Void[0]);
      } else {
         String savedAccountName = this.authManager.activity.getSharedPreferences(this.authManager.prefsName, Context.MODE_PRIVATE).getString(AuthManager.accountKey, "");
         // Set before either branch, so the account picker and the auth task both find an account
         // manager on the AuthManager.
         this.authManager.accountManager = AccountManager.get(this.authManager.activity);
         if(savedAccountName == null || savedAccountName.equals("")) {
            if(this.authManager.isAndroidMOrLater()) {
               this.authManager.startChooseAccount();
            } else {
               this.authManager.selectGoogleAccount();
            }
         } else {
            // Rebuilds the Account from the saved name with the com.google type, without looking
            // it up in the account manager.
            this.authManager.selectedGoogleAccount = new Account(savedAccountName, "com.google");
            this.executeAuthTask(new AccountSelectTask(this.authManager));
         }
      }

   }
}
