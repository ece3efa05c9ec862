/*
 * Dialog holding a WebView above one full-width button in a vertical layout; callers set the
 * button with setButton, load a page with loadUrl and may stretch the window to the screen width
 * with fillWidth.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

class WebViewDialog2 extends Dialog {

	/**
	 * コンストラクタ
	 * @param context
	 */
	public WebViewDialog2(final MigrationDialogs owner, Context context) {
		super(context);
		this.owner = owner;
		layout = new LinearLayout(context);
		layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		setContentView(layout);

		webView = new WebView(context);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.setVerticalScrollbarOverlay(true);
		webView.getSettings().setJavaScriptEnabled(true);
		// The page area takes half the screen height, for example 960 px on a 1920 px screen; the
		// button below wraps its own height.
		int height = (int)( AppHost.getInstance().getScreenHeight() * 0.5f);
		webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height));
		layout.addView(webView);

		button = new Button(context);
		button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.addView(button);
	}

	/**
	 * There is only one button, so a later call replaces both its text and its listener.
	 */
	public void setButton(String text, View.OnClickListener listener) {
		button.setText(text);
		button.setOnClickListener(listener);
	}

	/**
	 * WebView でレンダード
	 * @param url
	 */
	public void loadUrl(String url) {
		webView.loadUrl(url);
	}

	/**
	 * ダイアログの幅を画面幅に合わせる
	 */
	public void fillWidth() {
		// Only the width attribute is overwritten; the window keeps its other layout attributes.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = AppHost.getInstance().getScreenWidth();
		getWindow().setAttributes(params);
	}

	private LinearLayout layout;
	private WebView webView;
	private Button button;

	final MigrationDialogs owner;
}
