/*
 * Receiving side of the SyncInfoCallback binder protocol: onTransact decodes incoming calls into
 * onResult, which subclasses supply along with asBinder. asInterface returns null for a null
 * binder, the local object when queryLocalInterface finds one implementing the interface, and
 * otherwise a SyncInfoCallbackProxy wrapping the binder.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.fitness.result.SyncInfoResult;

public abstract class SyncInfoCallbackStub extends Binder implements SyncInfoCallback {
    public static SyncInfoCallback asInterface(IBinder b) {
        SyncInfoCallback callback;
        if (b == null) {
            callback = null;
        } else {
            IInterface i = b.queryLocalInterface("com.google.android.gms.fitness.internal.ISyncInfoCallback");
            if (i != null && i instanceof SyncInfoCallback) {
                callback = (SyncInfoCallback) i;
            } else {
                callback = new SyncInfoCallbackProxy(b);
            }
        }
        return callback;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            // Answers with the interface name string in the reply parcel.
            case 1598968902:
                reply.writeString("com.google.android.gms.fitness.internal.ISyncInfoCallback");
                return true;
            // Token check, then a marker int; a zero marker passes null to onResult.
            case 1:
                data.enforceInterface("com.google.android.gms.fitness.internal.ISyncInfoCallback");
                SyncInfoResult result = null;
                if (data.readInt() != 0) {
                    result = (SyncInfoResult)SyncInfoResult.CREATOR.createFromParcel(data);
                }
                onResult(result);
                return true;
            // Any other code goes to Binder's default handling.
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
