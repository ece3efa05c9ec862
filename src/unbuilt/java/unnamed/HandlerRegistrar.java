/*
 * On success, casts the result to an AdWebView and registers the loader's three message handlers
 * on it.
 */
package unnamed;

public class HandlerRegistrar implements RegistrationCallback {
    public void registerHandlers(AdWebView webView) {
        SdkLessAdLoader.registerHandlers(webView);
    }

    @Override
    public void onSuccess(Object obj) {
        registerHandlers((AdWebView) obj);
    }
}
