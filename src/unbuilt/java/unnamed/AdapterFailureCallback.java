/*
 * When an adapter load fails, reports a failure for the task's request id to the shared load-ad
 * handler.
 */
package unnamed;

class AdapterFailureCallback implements FailureCallback {

    final AdapterRequestTask outer;

    AdapterFailureCallback(AdapterRequestTask task) {
        this.outer = task;
    }

    @Override
    public void run() {
        SdkLessAdLoader.loadAdHandler.failRequest(this.outer.requestId);
    }
}
