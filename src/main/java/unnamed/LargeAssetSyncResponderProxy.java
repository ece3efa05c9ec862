/*
 * Client side of LargeAssetSyncResponder. Unlike the one-way file descriptor proxy, both calls
 * send transaction flag 0 with a reply parcel and wait for the reply. Transaction 2 carries a
 * status int, and transaction 3 carries a presence flag, the descriptor when present, then the
 * fingerprint.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

class LargeAssetSyncResponderProxy implements LargeAssetSyncResponder {
    private IBinder remote;

    LargeAssetSyncResponderProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public void onSyncStatus(int statusCode) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.google.android.gms.wearable.internal.ILargeAssetSyncRequestResponder");
            _data.writeInt(statusCode);
            this.remote.transact(2, _data, _reply, 0);
            // Re-throws any exception that the remote side recorded in the reply.
            _reply.readException();
        } finally {
            // Both parcels are recycled in finally, so neither is lost when transact or
            // readException throws.
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void onSyncFileDescriptor( ParcelFileDescriptor fd, long fingerprint) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.google.android.gms.wearable.internal.ILargeAssetSyncRequestResponder");
            if (fd != null) {
                _data.writeInt(1);
                fd.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            // The long must follow the descriptor because the stub reads the fields in this order.
            _data.writeLong(fingerprint);
            this.remote.transact(3, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }
}
