/*
 * Accepts request-event listeners and decides whether a web view URL is allowed.
 */
package unnamed;

public interface AdRequestFilter {

    void addListener(AdRequestEventListener listener);

    boolean isAllowedSource(String webviewUrl);
}
