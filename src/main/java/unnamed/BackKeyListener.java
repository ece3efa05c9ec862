/*
 * On back-key release, steps the panel's web view back through its history and consumes the event;
 * otherwise returns false so the key passes on.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
	final GalneniaWebPanel panel;
	BackKeyListener(GalneniaWebPanel pl) { this.panel = pl; }

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK && panel.webView.canGoBack()) {
                panel.webView.goBack();
                return true;
            }
        }
        return false;
	}
}
