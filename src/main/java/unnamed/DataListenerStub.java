/*
 * Receives IDataListener binder calls and dispatches them to the onData and onError methods that a
 * subclass implements. asInterface returns the object itself when it lives in the same process.
 * Otherwise it wraps the binder in DataListenerProxy, so callers use one interface either way.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class DataListenerStub extends Binder implements DataListener {

    public static DataListener asInterface(IBinder binder) {
        DataListener listener;
        if (binder == null) {
            listener = null;
        } else {
            // A non-null result means the binder is local, so calls skip parceling entirely.
            IInterface local = binder.queryLocalInterface("com.google.android.gms.nearby.bootstrap.internal.IDataListener");
            if (local != null && local instanceof DataListener) {
                listener = (DataListener) local;
            } else {
                listener = new DataListenerProxy(binder);
            }

        }
        return listener;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                // Throws when the incoming token differs from this descriptor, rejecting calls
                // meant for another interface.
                data.enforceInterface("com.google.android.gms.nearby.bootstrap.internal.IDataListener");
                onData(data.createByteArray());
                return true;
            case 2:
                data.enforceInterface("com.google.android.gms.nearby.bootstrap.internal.IDataListener");
                onError(data.readInt());
                return true;
            // Answers descriptor queries by writing the interface name into the reply.
            case IBinder.INTERFACE_TRANSACTION:
                reply.writeString("com.google.android.gms.nearby.bootstrap.internal.IDataListener");
                return true;
            default:
                // Unknown codes fall through to the standard Binder handling.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
