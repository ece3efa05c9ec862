/*
 * Runs when the render timeout expires and cancels the renderer only if its page has neither
 * finished nor been cancelled.
 */
package unnamed;

class TimeoutRunnable implements Runnable {
    final AdRendererBase renderer;

    TimeoutRunnable(AdRendererBase renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        if (this.renderer.loadPending.get()) {
            AppLog.error("Timed out waiting for WebView to finish loading.");
            this.renderer.cancel();
        }

    }
}
