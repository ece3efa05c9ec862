/*
 * On success, casts the result to an AdWebView and removes the loader's three message handlers
 * from it.
 */
package unnamed;

public class HandlerUnregistrar implements RegistrationCallback {
    public void unregisterHandlers(AdWebView webView) {
        SdkLessAdLoader.unregisterHandlers(webView);
    }

    @Override
    public void onSuccess(Object obj) {
        unregisterHandlers((AdWebView) obj);
    }
}
