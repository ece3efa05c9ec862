/*
 * Hands a built response to the renderer's deliver when run, holding renderLock so delivery cannot
 * overlap doWork's render.
 */
package unnamed;

class DeliverRunnable implements Runnable {
    final RendererBackgroundTask renderer;
    final NativeAdResponse response;

    DeliverRunnable(RendererBackgroundTask renderer, NativeAdResponse response) {
        this.renderer = renderer;
        this.response = response;
    }

    @Override
    public void run() {
        synchronized (this.renderer.renderLock) {
            this.renderer.deliver(this.response);
        }

    }
}
