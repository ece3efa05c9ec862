/*
 * Forwards onResult across a binder to a remote SessionStopCallback. It writes the interface
 * token, a 1 or 0 marker for whether a result follows, then the result's parcel form, and
 * transacts with code 1 and a null reply parcel, so nothing is read back. The parcel is recycled
 * even if the transaction throws.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.fitness.result.SessionStopResult;

class SessionStopCallbackProxy implements SessionStopCallback {
    private IBinder binder;

    SessionStopCallbackProxy(IBinder b) {
        binder = b;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    @Override
    public void onResult(SessionStopResult result) throws RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.gms.fitness.internal.ISessionStopCallback");
            if (result != null) {
                data.writeInt(1);
                result.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            binder.transact(1, data, null, 1);
        } finally {
            data.recycle();
        }
    }
}
