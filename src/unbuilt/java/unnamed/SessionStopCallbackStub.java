/*
 * Receiving side of the SessionStopCallback binder protocol: subclasses implement onResult, and
 * onTransact decodes incoming calls into it. asInterface returns null for a null binder, the local
 * object when queryLocalInterface finds one implementing the interface, and otherwise a
 * SessionStopCallbackProxy wrapping the binder.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.fitness.result.SessionStopResult;

public abstract class SessionStopCallbackStub extends Binder implements SessionStopCallback {
    public static SessionStopCallback asInterface(IBinder b) {
        SessionStopCallback callback;
        if (b == null) {
            callback = null;
        } else {
            IInterface i = b.queryLocalInterface("com.google.android.gms.fitness.internal.ISessionStopCallback");
            if (i != null && i instanceof SessionStopCallback) {
                callback = (SessionStopCallback) i;
            } else {
                callback = new SessionStopCallbackProxy(b);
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
                reply.writeString("com.google.android.gms.fitness.internal.ISessionStopCallback");
                return true;
            // Reads the layout the proxy writes: token check, marker int, then the result; a zero
            // marker passes null to onResult.
            case 1:
                data.enforceInterface("com.google.android.gms.fitness.internal.ISessionStopCallback");
                SessionStopResult result = null;
                if (data.readInt() != 0) {
                    result = (SessionStopResult)SessionStopResult.CREATOR.createFromParcel(data);
                }
                onResult(result);
                return true;
            // Any other code goes to Binder's default handling.
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
