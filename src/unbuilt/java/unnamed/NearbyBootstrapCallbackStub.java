/*
 * Receives INearbyBootstrapCallback binder calls and passes the decoded Status to onResult in a
 * subclass. asInterface returns the local object when the binder is in the same process, and
 * otherwise wraps it in NearbyBootstratCallbackProxy.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class NearbyBootstrapCallbackStub extends Binder implements NearbyBootstrapCallback {

    public static NearbyBootstrapCallback asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        } else {
            IInterface local = binder.queryLocalInterface("com.google.android.gms.nearby.bootstrap.internal.INearbyBootstrapCallback");
            // A null binder returns null rather than a proxy.
            return (NearbyBootstrapCallback) (local != null && local instanceof NearbyBootstrapCallback ? (NearbyBootstrapCallback) local : new NearbyBootstratCallbackProxy(binder));
        }
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                data.enforceInterface("com.google.android.gms.nearby.bootstrap.internal.INearbyBootstrapCallback");
                Status status;
                // Reads the presence flag written by the sender: 0 means null, and anything else
                // means a Status parcel follows.
                if(data.readInt() != 0) {
                    // Status.CREATOR reads the fields in the order that Status wrote them.
                    status = Status.CREATOR.createFromParcel(data);
                } else {
                    status = null;
                }

                this.onResult(status);
                return true;
            // Answers descriptor queries with the interface name; other codes go to Binder.
            case IBinder.INTERFACE_TRANSACTION:
                reply.writeString("com.google.android.gms.nearby.bootstrap.internal.INearbyBootstrapCallback");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
