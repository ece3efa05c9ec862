/*
 * Forwards ScanListener calls to a remote binder as one-way transactions: code 1 for a found
 * device, 2 for scan finished and 3 for an error. Each Parcel carries the IScanListener token
 * first and is recycled in finally, even when transact throws.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.nearby.bootstrap.Device;

class ScanListenerProxy implements ScanListener {
    private IBinder remote;

    ScanListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public void onScanFinished() throws RemoteException {
        Parcel input = Parcel.obtain();
        try {
            input.writeInterfaceToken("com.google.android.gms.nearby.bootstrap.internal.IScanListener");

            // Only the token is sent; the code alone means the scan finished.
            remote.transact(2, input, null, IBinder.FLAG_ONEWAY);
        } finally {
            input.recycle();
        }
    }

    @Override
    public void onDeviceFound(Device device) throws RemoteException {
        Parcel input = Parcel.obtain();
        try {
            input.writeInterfaceToken("com.google.android.gms.nearby.bootstrap.internal.IScanListener");

            // Writes 1 and then the device's parcel form, or just 0 for null; ScanListenerStub
            // reads this flag before unparceling.
            if (device != null) {
                input.writeInt(1);
                device.writeToParcel(input, 0);
            } else {
                input.writeInt(0);
            }

            // One-way with a null reply, so this returns before the receiver has handled the
            // device.
            remote.transact(1, input, null, IBinder.FLAG_ONEWAY);
        } finally {
            input.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onError(int status) throws RemoteException {
        Parcel input = Parcel.obtain();
        try {
            input.writeInterfaceToken("com.google.android.gms.nearby.bootstrap.internal.IScanListener");
            // The status value travels as a bare int and is read back with readInt by the stub.
            input.writeInt(status);

            remote.transact(3, input, null, IBinder.FLAG_ONEWAY);
        } finally {
            input.recycle();
        }
    }
}
