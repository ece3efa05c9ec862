/*
 * Delivers a native response to the renderer's callback when run; NativeAdRenderer posts it to the
 * UI thread.
 */
package unnamed;

class NativeDeliverRunnable implements Runnable {
    final NativeAdRenderer renderer;
    final NativeAdResponse response;

    NativeDeliverRunnable(NativeAdRenderer renderer, NativeAdResponse response) {
        this.renderer = renderer;
        this.response = response;
    }

    @Override
    public void run() {
        this.renderer.callback.onResponse(this.response);
    }
}
