/*
 * Calls a renderer's onStop when run, as posted to the UI thread.
 */
package unnamed;

class StopRunnable implements Runnable {
    final RendererBackgroundTask renderer;

    StopRunnable(RendererBackgroundTask renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        this.renderer.onStop();
    }
}
