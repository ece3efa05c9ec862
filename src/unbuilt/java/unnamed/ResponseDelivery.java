/*
 * Posted by runLoader to the main handler. It gives the response to the listener first, then
 * releases the adapter handle, using the same null-checked release as AdapterReleaseTask.
 */
package unnamed;

class ResponseDelivery implements Runnable {

    final SdkLessAdLoader owner;
    final AdRequestInfo response;

    ResponseDelivery(SdkLessAdLoader loader, AdRequestInfo response) {
        this.owner = loader;
        this.response = response;
    }

    @Override
    public void run() {
        this.owner.listener.onResponse(this.response);
        if (this.owner.adapterHandle != null) {
            this.owner.adapterHandle.release();
            this.owner.adapterHandle = null;
        }
    }
}
