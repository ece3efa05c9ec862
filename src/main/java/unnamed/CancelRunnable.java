/*
 * When run, ends the sign-in flow by passing ERROR_CANT_FIND_GOOGLE_ACCOUNT to the manager's
 * onFinish.
 */
package unnamed;

import com.galnenia.auth.ResultCode;

class CancelRunnable implements Runnable {
   final AuthManager authManager;
   CancelRunnable(AuthManager authManager) {
      this.authManager = authManager;
   }

   public void run() {
      this.authManager.onFinish(ResultCode.ERROR_CANT_FIND_GOOGLE_ACCOUNT);
   }
}
