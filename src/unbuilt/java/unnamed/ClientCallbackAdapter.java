/*
 * Forwards connection events for one Api to the ApiClient attached with setCallbacks, and adds the
 * api and clientId to failures. setCallbacks must run before any event arrives. Each handler first
 * checks that a client is attached and otherwise fails with the message below.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public class ClientCallbackAdapter implements ConnectionCallbacks, ConnectionFailedListener {
    public final Api api;
    private final int clientId;
    private ApiClient callbacks;

    public ClientCallbackAdapter(Api api, int clientId) {
        this.api = api;
        this.clientId = clientId;
    }

    private void checkCallbacksAttached() {
        Preconditions.checkNotNull(this.callbacks, "Callbacks must be attached to a GoogleApiClient instance before connecting the client.");
    }

    public void setCallbacks(ApiClient client) {
        this.callbacks = client;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        this.checkCallbacksAttached();
        this.callbacks.onConnectionFailed(result, this.api, this.clientId);
    }

    @Override
    public void onConnected(Bundle bundle) {
        this.checkCallbacksAttached();
        this.callbacks.onConnected(bundle);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        this.checkCallbacksAttached();
        this.callbacks.onConnectionSuspended(cause);
    }
}
