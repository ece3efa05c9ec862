/*
 * Click handler for the web view dialog's close button: it writes a debug log line, then asks the
 * controller to dismiss the web view.
 */
package unnamed;

import android.view.View;

class CloseListener2 implements View.OnClickListener {
   final WebViewDialog dialog;

   CloseListener2(WebViewDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      HttpHelper.logDebug("CloseBottunClicked");
      this.dialog.controller.dismissWebView();
   }
}
