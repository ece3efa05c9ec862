/*
 * Forwards DataListener calls to a remote binder by packing the interface token and the argument
 * into a Parcel. Each call is sent as a one-way transaction, with code 1 for data and code 2 for
 * an error.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class DataListenerProxy implements DataListener {
    private IBinder remote;

    DataListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onError(int code) throws RemoteException {
        Parcel input = Parcel.obtain();
        try {
            // Must match the descriptor that the stub enforces, or the receiver rejects the call.
            input.writeInterfaceToken("com.google.android.gms.nearby.bootstrap.internal.IDataListener");
            input.writeInt(code);

            // One-way with a null reply, so this returns without waiting, and the Parcel is
            // recycled even if transact throws.
            remote.transact(2, input, null, IBinder.FLAG_ONEWAY);
        } finally {
            input.recycle();
        }
    }

    @Override
    public void onData(byte[] data) throws RemoteException {
        Parcel input = Parcel.obtain();
        try {
            input.writeInterfaceToken("com.google.android.gms.nearby.bootstrap.internal.IDataListener");
            input.writeByteArray(data);

            remote.transact(1, input, null, IBinder.FLAG_ONEWAY);
        } finally {
            input.recycle();
        }
    }
}
