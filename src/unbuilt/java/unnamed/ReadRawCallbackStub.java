/*
 * Receiving base for ReadRawCallback that turns code 1 transactions into onResult calls and
 * answers INTERFACE_TRANSACTION with the descriptor. asInterface returns the local object or a
 * ReadRawCallbackProxy for remote binders. asBinder is not defined here, so a concrete subclass
 * has to supply it.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.fitness.result.ReadRawResult;

public abstract class ReadRawCallbackStub extends Binder implements ReadRawCallback {
    public static ReadRawCallback asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.fitness.internal.IReadRawCallback");
        // Without a matching local interface the binder is treated as remote and proxied.
        if (iInterface == null || !(iInterface instanceof ReadRawCallback)) {
            return new ReadRawCallbackProxy(binder);
        }
        return (ReadRawCallback) iInterface;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString("com.google.android.gms.fitness.internal.IReadRawCallback");
                return true;
            case 1:
                data.enforceInterface("com.google.android.gms.fitness.internal.IReadRawCallback");
                // A nonzero flag means a ReadRawResult follows and is rebuilt via CREATOR; zero
                // gives null.
                onResult(data.readInt() != 0 ? (ReadRawResult) ReadRawResult.CREATOR.createFromParcel(data) : null);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
