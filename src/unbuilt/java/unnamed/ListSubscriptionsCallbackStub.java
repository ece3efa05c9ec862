/*
 * Base class that receives ListSubscriptionsCallback transactions. onTransact decodes code 1 into
 * an onResult call and answers INTERFACE_TRANSACTION with the descriptor, and any other code goes
 * to Binder. asInterface returns the in-process implementation when one is registered under the
 * descriptor and a ListSubscriptionsCallbackProxy otherwise.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.fitness.result.ListSubscriptionsResult;

public abstract class ListSubscriptionsCallbackStub extends Binder implements ListSubscriptionsCallback {
    public static ListSubscriptionsCallback asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface iInterface = binder.queryLocalInterface("com.google.android.gms.fitness.internal.IListSubscriptionsCallback");
        // A remote binder has no local interface, so it is wrapped in a proxy that marshals each
        // call.
        if (iInterface == null || !(iInterface instanceof ListSubscriptionsCallback)) {
            return new ListSubscriptionsCallbackProxy(binder);
        }
        return (ListSubscriptionsCallback) iInterface;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                data.enforceInterface("com.google.android.gms.fitness.internal.IListSubscriptionsCallback");
                // Mirrors the proxy's encoding: a zero flag yields null, and any other value is
                // followed by a parcelled ListSubscriptionsResult.
                onResult(0 != data.readInt() ? (ListSubscriptionsResult) ListSubscriptionsResult.CREATOR.createFromParcel(data) : null);
                return true;
            case INTERFACE_TRANSACTION:
                reply.writeString("com.google.android.gms.fitness.internal.IListSubscriptionsCallback");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
