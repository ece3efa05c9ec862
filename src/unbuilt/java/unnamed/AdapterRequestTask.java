/*
 * Runs on the main handler, posted by waitForResponse. It creates an adapter from the shared
 * manager and stores it on the loader for later release, then loads it with callbacks that either
 * dispatch the request JSON or fail the request id.
 */
package unnamed;

import org.json.JSONObject;

class AdapterRequestTask implements Runnable {

    final SdkLessAdLoader owner;
    final JSONObject requestParams;
    final String requestId;

    AdapterRequestTask(SdkLessAdLoader loader, JSONObject params, String requestId) {
        this.owner = loader;
        this.requestParams = params;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        this.owner.adapterHandle = SdkLessAdLoader.adRequestManager.createAdapter();
        this.owner.adapterHandle.load(new MediationRequestCallback(this), new AdapterFailureCallback(this));
    }
}
