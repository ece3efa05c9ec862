/*
 * Receiving side of the callback: a subclass implements onResult, and onTransact decodes incoming
 * parcels into calls to it. asInterface gives callers a DailyTotalCallback for any IBinder, using
 * the local object in the same process and a DailyTotalCallbackProxy across processes.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.fitness.result.DailyTotalResult;

public abstract class DailyTotalCallbackStub extends Binder implements DailyTotalCallback {
    public static DailyTotalCallback asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.fitness.internal.IDailyTotalCallback");
        // queryLocalInterface returns null for a binder from another process, which then gets a
        // proxy.
        if (iInterface == null || !(iInterface instanceof DailyTotalCallback)) {
            return new DailyTotalCallbackProxy(binder);
        }
        return (DailyTotalCallback) iInterface;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                data.enforceInterface("com.google.android.gms.fitness.internal.IDailyTotalCallback");
                // Reads the flag the proxy wrote: 0 means null, otherwise the result is rebuilt
                // through its CREATOR.
                onResult(0 != data.readInt() ? (DailyTotalResult) DailyTotalResult.CREATOR.createFromParcel(data) : null);
                return true;
            case INTERFACE_TRANSACTION:
                reply.writeString("com.google.android.gms.fitness.internal.IDailyTotalCallback");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
