/*
 * Click handler that moves the dialog's WebView back one page in its history.
 */
package unnamed;

import android.view.View;

class BackListener implements View.OnClickListener {
   final WebViewDialog dialog;

   BackListener(WebViewDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      this.dialog.webView.goBack();
   }
}
