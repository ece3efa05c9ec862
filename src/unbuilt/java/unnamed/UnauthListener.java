/*
 * Connection observer that CompositeApiClient hands to the ApiClient it builds as authClient;
 * every callback takes the composite's lock. It writes unauthResult (success on connect, the given
 * result on failure) and then calls updateState. Suspensions go to onDisconnected naming
 * unauthClient. Unlike AuthListener2, it does not merge the connection hint.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

class UnauthListener implements ConnectionObserver {
    final CompositeApiClient composite;

    UnauthListener(CompositeApiClient composite) {
        this.composite = composite;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        this.composite.lock.lock();

        try {
            this.composite.unauthResult = result;
            this.composite.updateState();
        } finally {
            this.composite.lock.unlock();
        }

    }

    @Override
    public void onConnectionSuspended(int i) {
        this.composite.lock.lock();

        try {
            this.composite.onDisconnected(this.composite.unauthClient, i);
        } finally {
            this.composite.lock.unlock();
        }

    }

    @Override
    public void onConnected(Bundle bundle) {
        this.composite.lock.lock();

        try {
            this.composite.unauthResult = ConnectionResult.RESULT_SUCCESS;
            this.composite.updateState();
        } finally {
            this.composite.lock.unlock();
        }

    }
}
