/*
 * When run, asks the resource holder to show dialog 13. Any exception is dropped, with its stack
 * trace printed only in debug mode.
 */
package unnamed;

class LogoutRunnable implements Runnable {
   final AuthManager authManager;
   LogoutRunnable(AuthManager authManager) {
      this.authManager = authManager;
   }
   public void run() {
      try {
         authManager.resourceHolder.showDialog(13);
      } catch (Exception e) {
         if(authManager.debugMode) {
            e.printStackTrace();
         }
      }

   }
}
