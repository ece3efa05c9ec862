/*
 * Binder-side base for DataTypeCallback. onTransact validates the interface token, rebuilds the
 * optional DataTypeResult and hands it to the subclass's onResult. asInterface gives the local
 * object in the same process and a DataTypeCallbackProxy otherwise.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.fitness.result.DataTypeResult;

public abstract class DataTypeCallbackStub extends Binder implements DataTypeCallback {
    public static DataTypeCallback asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.fitness.internal.IDataTypeCallback");
        // queryLocalInterface yields null for binders from another process, so those get a proxy.
        if (iInterface == null || !(iInterface instanceof DataTypeCallback)) {
            return new DataTypeCallbackProxy(binder);
        }
        return (DataTypeCallback) iInterface;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                data.enforceInterface("com.google.android.gms.fitness.internal.IDataTypeCallback");
                // A zero flag from the proxy becomes a null argument; any other value means a
                // DataTypeResult follows in the parcel.
                onResult(0 != data.readInt() ? (DataTypeResult) DataTypeResult.CREATOR.createFromParcel(data) : null);
                return true;
            case INTERFACE_TRANSACTION:
                reply.writeString("com.google.android.gms.fitness.internal.IDataTypeCallback");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
