/*
 * Passes each ad lifecycle callback straight to a stored listener; a close also notifies
 * AppComponents.
 */
package unnamed;

import android.os.RemoteException;

class AdListenerForwarder extends AdEventListener {
    AdListenerCallback listener;
    final ListenerSet owner;

    AdListenerForwarder(ListenerSet listenerSet, AdListenerCallback adListenerCallback) {
        this.owner = listenerSet;
        this.listener = adListenerCallback;
    }

    @Override
    public void onAdFailedToLoad(int i) throws RemoteException {
        this.listener.onAdFailedToLoad(i);
    }

    @Override
    public void onAdLoaded() throws RemoteException {
        this.listener.onAdLoaded();
    }

    @Override
    public void onAdOpened() throws RemoteException {
        this.listener.onAdOpened();
    }

    @Override
    public void onAdClosed() throws RemoteException {
        // The listener hears the close first, and handleAdClosed runs only if that call did not
        // throw.
        this.listener.onAdClosed();
        AppComponents.getInstance().handleAdClosed();
    }

    @Override
    public void onAdLeftApplication() throws RemoteException {
        this.listener.onAdLeftApplication();
    }
}
