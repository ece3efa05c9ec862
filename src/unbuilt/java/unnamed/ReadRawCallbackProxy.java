/*
 * Proxy that delivers onResult to a remote ReadRawCallback by filling a Parcel and passing it to
 * transact on the stored IBinder.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.fitness.result.ReadRawResult;

class ReadRawCallbackProxy implements ReadRawCallback {

    private IBinder remote;

    ReadRawCallbackProxy(IBinder iBinder) {
        remote = iBinder;
    }

    @Override
    public void onResult(ReadRawResult readrawresult) throws RemoteException {
        Parcel obtain;
        obtain = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.google.android.gms.fitness.internal.IReadRawCallback");
            // The 1 or 0 marker lets the stub tell a real ReadRawResult from null.
            if (readrawresult != null) {
                obtain.writeInt(1);
                readrawresult.writeToParcel(obtain, 0);
            } else {
                obtain.writeInt(0);
            }
            // One-way transaction code 1 (flag 1), matching ReadRawCallbackStub's case 1; the
            // Parcel is recycled in finally even on failure.
            remote.transact(1, obtain, null, 1);
            return;
        } finally {
            obtain.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
