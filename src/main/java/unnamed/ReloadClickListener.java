package unnamed;

import android.view.View;

/**
 * Loads ensignUrl, which is "" when no ensign link was fetched. Index 4 is navIdClose.
 */
class ReloadClickListener implements View.OnClickListener {
	final GalneniaWebPanel panel;
	ReloadClickListener(GalneniaWebPanel pl) { this.panel = pl; }

	@Override
    public void onClick(View clicked) {
        // Only react while the close button is enabled.
        if (panel.navButtons[4].isEnabled()) {
            panel.webView.loadUrl(panel.ensignUrl);
        }
    }
}
