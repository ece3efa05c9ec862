/*
 * Shows a web page in a positioned overlay on top of the activity. run calls create, which builds
 * a DetachableWebView inside a RelativeLayout container and adds it to the activity, and then
 * attaches a WebPageClient; close tears the view down. The static instance points at the most
 * recently constructed panel and is cleared on close. While the panel is open, input on
 * OrientationLock.current is turned off, and close turns it back on. No URL passes isAllowedUrl
 * until setAllowedUrls has been called.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

public class WebViewPanel implements Runnable {
    /**
     * -1 and -2 are the values of Android's LayoutParams MATCH_PARENT and WRAP_CONTENT.
     */
    protected final int matchParent = -1;
    protected final int wrapContent = -2;

    Activity activity;
    /**
     * Position and size in the caller's units, converted by scaleX and scaleY in init.
     */
    protected int x;
    protected int y;
    protected int width;
    protected int height;
    protected String startUrl;
    protected String currentUrl;
    RelativeLayout container;
    WebView webView;

    Dialog loadingDialog = null;

    public static WebViewPanel instance = null;
    /**
     * Host prefixes without a scheme; null means no URL is allowed.
     */
    private String[] allowedUrlPrefixes = null;

    public WebViewPanel(Activity activity, String url, int x, int y, int width, int height) {
        this.activity = activity;
        this.startUrl = url;
        this.currentUrl = url;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.instance = this;
    }

    /**
     * Divides by getWidth, multiplies by getDisplayHeight, then truncates; for example, rawX 100
     * with width 1000 and display height 1920 gives 192.
     */
    private int scaleX(float rawX) {
        return (int) (rawX / AppHost.getDeviceInfo().getWidth() * AppHost.getDeviceInfo().getDisplayHeight());
    }

    private int scaleY(float rawY) {
        // Divides by getHeight, multiplies by getContentWidth, then truncates toward zero.
        return (int)(rawY / AppHost.getDeviceInfo().getHeight() * AppHost.getDeviceInfo().getContentWidth());
    }

    public static WebViewPanel getInstance() {
        return instance;
    }

    public Boolean isAllowedUrl(String url) {
        if (allowedUrlPrefixes == null) {
            return false;
        }

        int i;
        for (i = 0; i < allowedUrlPrefixes.length; i++) {
            String base = "http://" + allowedUrlPrefixes[i];
            if (url.startsWith(base) && endsAtHostBoundary(url, base)) {
                return true;
            }
        }

        return false;
    }

    private static boolean endsAtHostBoundary(String url, String base) {
        if (base.indexOf('/', "http://".length()) >= 0 || url.length() == base.length()) {
            return true;
        }
        char next = url.charAt(base.length());
        return next == '/' || next == ':' || next == '?' || next == '#';
    }

    protected void create()
    {
        if (loadingDialog != null) {
            // setFlags with value 0 and the FLAG_DIM_BEHIND mask clears dimming; hide then show
            // re-displays the dialog with these settings.
            loadingDialog.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            loadingDialog.setTitle("Now Loading");
            loadingDialog.hide();
            loadingDialog.show();
        }
        init();

        // container only exists after init, so init must run before this call.
        activity.addContentView(container, new RelativeLayout.LayoutParams(-2, -2));
    }

    /**
     * Only command 0 is handled, and it closes the panel; any other value does nothing.
     */
    public void handleCommand(int arg1) {
        switch(arg1) {
            case 0:
                close();
        }
    }

    protected void init() {
        webView = new DetachableWebView(this, activity);
        // Clearing the cache makes each open load the page from the network.
        webView.clearCache(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(this.currentUrl);
        webView.setVerticalScrollbarOverlay(true);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setBackgroundColor(0xFFFFFFFF);

        container = new RelativeLayout(activity);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(scaleX(width),scaleY(height));
        params.setMargins(scaleX(x), scaleY(y), 0, 0);
        container.addView(webView, params);
        // Input is turned off while the panel is open, and close turns it back on.
        if (OrientationLock.current != null) {
            OrientationLock.current.setInputEnabled(false);
        }
    }

    protected void close() {
        if (webView != null) {
            // Clients are detached before destroy; DetachableWebView.destroy then removes the view
            // from the container and sets the container to null.
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }

        if (OrientationLock.current != null) {
            OrientationLock.current.setInputEnabled(true);
        }

        // Clears the static reference, so getInstance returns null until another panel is
        // constructed.
        instance = null;
    }

    public void setAllowedUrls(String[] urls) {
        allowedUrlPrefixes = urls;
    }

    @Override
    public void run() {
        // create must run first because it builds webView, which the next line uses.
        create();
        webView.setWebViewClient(new WebPageClient(this));
    }
}
