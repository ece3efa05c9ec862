/*
 * Loads into the panel's web view the resolved shop URL whose index equals the clicked button's
 * id.
 */
package unnamed;

import android.view.View;

class ShopClickListener implements View.OnClickListener {
	final GalneniaWebPanel panel;
	ShopClickListener(GalneniaWebPanel pl) { this.panel = pl; }

	@Override
    public void onClick(View clicked) {
        String url = panel.shopUrlsResolved[clicked.getId()];
        panel.webView.loadUrl(url);
    }
}
