/*
 * Caller-side proxy that serializes a ListSubscriptionsResult into a Parcel and dispatches it over
 * the wrapped IBinder to a ListSubscriptionsCallbackStub.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.fitness.result.ListSubscriptionsResult;

class ListSubscriptionsCallbackProxy implements ListSubscriptionsCallback {
    private IBinder remote;

    ListSubscriptionsCallbackProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public void onResult(ListSubscriptionsResult listSubscriptionsResult) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            // The receiving stub checks this token with enforceInterface before reading anything
            // else.
            obtain.writeInterfaceToken("com.google.android.gms.fitness.internal.IListSubscriptionsCallback");
            // A 1 or 0 flag precedes the payload so a null result can be sent.
            if (listSubscriptionsResult != null) {
                obtain.writeInt(1);
                listSubscriptionsResult.writeToParcel(obtain, 0);
            } else {
                obtain.writeInt(0);
            }
            // Transaction code 1 is the one the stub handles, and flag 1 is FLAG_ONEWAY, so no
            // reply is awaited.
            this.remote.transact(1, obtain, null, 1);
        } finally {
            obtain.recycle();
        }
    }
}
