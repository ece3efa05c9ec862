/*
 * Connection observer that CompositeApiClient hands to the ApiClient it builds as unauthClient;
 * every callback takes the composite's lock. A connection sets authResult to success and a failure
 * stores the given result, and both then call updateState. On connect, the bundle is merged into
 * the connection hint first, so success callbacks receive it. A suspension goes to onDisconnected
 * naming authClient.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

class AuthListener2 implements ConnectionObserver {
    final CompositeApiClient composite;

    AuthListener2(CompositeApiClient composite) {
        this.composite = composite;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        this.composite.lock.lock();

        try {
            this.composite.authResult = result;
            this.composite.updateState();
        } finally {
            this.composite.lock.unlock();
        }

    }

    @Override
    public void onConnectionSuspended(int i) {
        this.composite.lock.lock();

        try {
            this.composite.onDisconnected(this.composite.authClient, i);
        } finally {
            this.composite.lock.unlock();
        }

    }

    @Override
    public void onConnected(Bundle bundle) {
        this.composite.lock.lock();

        try {
            this.composite.mergeConnectionHint(bundle);
            this.composite.authResult = ConnectionResult.RESULT_SUCCESS;
            this.composite.updateState();
        } finally {
            this.composite.lock.unlock();
        }

    }
}
