/*
 * Receiving side of the StatusCallback binder protocol: subclasses implement onStatus, and
 * onTransact decodes incoming calls into it. asInterface returns null for a null binder, the local
 * object when queryLocalInterface finds one implementing the interface, and otherwise a
 * StatusCallbackProxy wrapping the binder.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class StatusCallbackStub extends Binder implements StatusCallback {
    public static StatusCallback asInterface(IBinder b) {
        StatusCallback callback;
        if (b == null) {
            callback = null;
        } else {
            IInterface i = b.queryLocalInterface("com.google.android.gms.fitness.internal.IStatusCallback");
            if (i != null && i instanceof StatusCallback) {
                callback = (StatusCallback) i;
            } else {
                callback = new StatusCallbackProxy(b);
            }
        }
        return callback;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            // Answers with the interface name string in the reply parcel.
            case 1598968902:
                reply.writeString("com.google.android.gms.fitness.internal.IStatusCallback");
                return true;
            // Token check, then a marker int; a zero marker passes null to onStatus instead of
            // reading a Status.
            case 1:
                data.enforceInterface("com.google.android.gms.fitness.internal.IStatusCallback");
                Status status = null;
                if (data.readInt() != 0) {
                    status = (Status)Status.CREATOR.createFromParcel(data);
                }
                onStatus(status);
                return true;
            // Any other code goes to Binder's default handling.
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
