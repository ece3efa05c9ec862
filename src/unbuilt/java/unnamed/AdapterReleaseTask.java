/*
 * Releases the loader's adapter handle and clears it; the null check makes a repeat run, or a run
 * after ResponseDelivery, do nothing.
 */
package unnamed;

class AdapterReleaseTask implements Runnable {

    final SdkLessAdLoader owner;

    AdapterReleaseTask(SdkLessAdLoader loader) {
        this.owner = loader;
    }

    @Override
    public void run() {
        if (this.owner.adapterHandle != null) {
            this.owner.adapterHandle.release();
            this.owner.adapterHandle = null;
        }
    }
}
