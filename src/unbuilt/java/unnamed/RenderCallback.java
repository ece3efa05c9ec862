/*
 * Receives the response a renderer produces when it finishes.
 */
package unnamed;

public interface RenderCallback {
    void onResponse(NativeAdResponse response);
}
