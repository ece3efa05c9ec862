package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links inside the web view dialog and shows the progress spinner while a page loads.
 */
class DialogWebViewClient extends WebViewClient {
   final WebViewDialog dialog;

   DialogWebViewClient(WebViewDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public void onPageStarted(WebView view, String url, Bitmap favicon) {
      HttpHelper.logDebug("onPageStarted:" + url);
      DialogWidgets.dismissProgress(this.dialog.getOwnerActivity());
      DialogWidgets.showProgress(this.dialog.getOwnerActivity());
   }

   @Override
   public void onPageFinished(WebView view, String url) {
      DialogWidgets.dismissProgress(this.dialog.getOwnerActivity());
   }
}
