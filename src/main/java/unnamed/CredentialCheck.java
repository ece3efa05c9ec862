/*
 * Shows dialog 4 when both a saved mail address and a saved password are non-empty, and dialog 1
 * otherwise. Any exception is swallowed, with its stack trace printed only in debug mode.
 */
package unnamed;

class CredentialCheck implements Runnable {
   /**
    * Not set by any constructor, so a caller must assign it before run.
    */
   AuthManager authManager;
   public void run() {
      try {
         String mail = authManager.getSavedMailAddress();
         String password = authManager.getSavedPassword();
         if(mail.length() > 0 && password.length() > 0) {
            authManager.resourceHolder.showDialog(4);
         } else {
            authManager.resourceHolder.showDialog(1);
         }
      } catch (Exception e) {
         if(authManager.debugMode) {
            e.printStackTrace();
         }
      }

   }
}
