package unnamed;

import android.view.View;

class NavClickListener implements View.OnClickListener {
	final GalneniaWebPanel panel;
	NavClickListener(GalneniaWebPanel pl) { this.panel = pl; }

	@Override
    public void onClick(View clicked) {
        // The ids are GalneniaWebPanel nav ids. Only enabled buttons carry this listener, so a case
        // runs only if its mask bit was set. Unknown ids do nothing.
        switch (clicked.getId()) {
        case 0: // navIdPrimaryUrl
            panel.webView.loadUrl(panel.primaryUrl );
            break;
        case 1: // navIdBack
            if (panel.webView.canGoBack()) {
                panel.webView.goBack();
            }
            break;
        case 2: // navIdSecondaryUrl
            panel.webView.loadUrl(panel.secondaryUrl );
            break;
        case 3: // navIdOpen
            panel.handler.handleUrl(panel.webView, panel.shareUrl);
            break;
        case 4: // navIdClose
            // close() sets webView to null, so nothing after this may touch the panel's views.
            panel.close();
            break;
        }
    }
}
