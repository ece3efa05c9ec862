/*
 * Caller-side proxy for DataTypeCallback: onResult serializes the result into a Parcel and sends
 * it through the remote IBinder.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.fitness.result.DataTypeResult;

class DataTypeCallbackProxy implements DataTypeCallback {
    private IBinder remote;

    DataTypeCallbackProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public void onResult(DataTypeResult dataTypeResult) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.google.android.gms.fitness.internal.IDataTypeCallback");
            // A 1 written before the payload signals a result; a lone 0 signals null.
            if (dataTypeResult != null) {
                obtain.writeInt(1);
                dataTypeResult.writeToParcel(obtain, 0);
            } else {
                obtain.writeInt(0);
            }
            // One-way call (flag 1) with transaction code 1, which is the code
            // DataTypeCallbackStub handles.
            this.remote.transact(1, obtain, null, 1);
        } finally {
            obtain.recycle();
        }
    }
}
