/*
 * WebView whose destroy empties its panel's container and sets the panel's container to null.
 */
package unnamed;

import android.content.Context;
import android.webkit.WebView;

class DetachableWebView extends WebView {
    final WebViewPanel panel;
    DetachableWebView(WebViewPanel panel, Context context){
        super(context);
        this.panel = panel;
    }

    @Override
    public void destroy()
    {
        // After this, the panel's container is null until init builds a new one.
        panel.container.removeAllViews();
        panel.container = null;
    }
}
