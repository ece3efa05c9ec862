/*
 * Binder-side base for DataReadCallback. onTransact checks the interface token, decodes the
 * optional DataReadResult and passes it to the subclass's onResult. asInterface returns the
 * same-process object directly and wraps any other binder in a DataReadCallbackProxy.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.fitness.result.DataReadResult;

public abstract class DataReadCallbackStub extends Binder implements DataReadCallback {
    public static DataReadCallback asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.fitness.internal.IDataReadCallback");
        // A null local interface means the binder lives in another process, so calls must go
        // through a proxy.
        if (iInterface == null || !(iInterface instanceof DataReadCallback)) {
            return new DataReadCallbackProxy(binder);
        }
        return (DataReadCallback) iInterface;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                // enforceInterface throws when the token written by the proxy names another
                // interface.
                data.enforceInterface("com.google.android.gms.fitness.internal.IDataReadCallback");
                // A zero marker becomes a null argument; otherwise the result is read back through
                // DataReadResult.CREATOR.
                onResult(0 != data.readInt() ? (DataReadResult) DataReadResult.CREATOR.createFromParcel(data) : null);
                return true;
            case INTERFACE_TRANSACTION:
                reply.writeString("com.google.android.gms.fitness.internal.IDataReadCallback");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
