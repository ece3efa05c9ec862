/*
 * Client side of the binder call. It writes the descriptor token, the two binders (null when an
 * argument is null) and the int, sends transaction 1, and reads the returned binder.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class RewardedVideoAdCreatorProxy implements RewardedVideoAdCreator {
    private IBinder remoteBinder;

    RewardedVideoAdCreatorProxy(IBinder remote) {
        this.remoteBinder = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remoteBinder;
    }

    @Override
    public IBinder createRewardedVideoAdCreator(ObjectWrapper objectWrapper, AdUnitConfig adUnitConfig, int i) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The token must match the descriptor that the stub enforces, or the remote side
            // rejects the call.
            data.writeInterfaceToken("com.google.android.gms.ads.internal.reward.client.IRewardedVideoAdCreator");
            data.writeStrongBinder(objectWrapper != null ? objectWrapper.asBinder() : null);
            data.writeStrongBinder(adUnitConfig != null ? adUnitConfig.asBinder() : null);
            data.writeInt(i);
            // Code 1 matches the stub's only method case, and flags 0 makes this a call that waits
            // for the reply.
            this.remoteBinder.transact(1, data, reply, 0);
            // A failure recorded by the remote side is rethrown here before the result is read.
            reply.readException();
            return reply.readStrongBinder();
        } finally {
            // Both pooled parcels are recycled even when the call throws.
            reply.recycle();
            data.recycle();
        }
    }
}
