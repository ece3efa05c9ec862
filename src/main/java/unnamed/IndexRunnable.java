/*
 * Parses args[0] as an integer and passes it to the shared WebViewPanel's handleCommand;
 * non-numeric input throws NumberFormatException.
 */
package unnamed;

class IndexRunnable implements Runnable {
   final AppHost host;
   final String[] args;

   IndexRunnable(AppHost host, String[] args) {
      this.host = host;
      this.args = args;
   }

   public void run() {
      WebViewPanel.instance.handleCommand(Integer.parseInt(this.args[0]));
   }
}
