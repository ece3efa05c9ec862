/*
 * Receives IScanListener binder calls and dispatches them to the abstract ScanListener methods
 * that a subclass implements. asInterface returns the same-process object directly, or wraps a
 * remote binder in ScanListenerProxy. onTransact reads each payload in the same order
 * ScanListenerProxy writes it.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.nearby.bootstrap.Device;

public abstract class ScanListenerStub extends Binder implements ScanListener {

    public static ScanListener asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        } else {
            // A non-null result means caller and listener share a process, so no parceling
            // happens.
            IInterface local = binder.queryLocalInterface("com.google.android.gms.nearby.bootstrap.internal.IScanListener");
            return (ScanListener) (local != null && local instanceof ScanListener ? (ScanListener) local : new ScanListenerProxy(binder));
        }
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                // Rejects the call unless the sender wrote this exact token first.
                data.enforceInterface("com.google.android.gms.nearby.bootstrap.internal.IScanListener");
                Device device;
                // A 0 flag means a null device was sent; any other value means a Device parcel
                // follows.
                if(data.readInt() != 0) {
                    device = Device.CREATOR.createFromParcel(data);
                } else {
                    device = null;
                }

                this.onDeviceFound(device);
                return true;
            // Code 2 carries no arguments beyond the token.
            case 2:
                data.enforceInterface("com.google.android.gms.nearby.bootstrap.internal.IScanListener");
                this.onScanFinished();
                return true;
            // Code 3 carries one int error value.
            case 3:
                data.enforceInterface("com.google.android.gms.nearby.bootstrap.internal.IScanListener");
                this.onError(data.readInt());
                return true;
            // Descriptor queries get the interface name in the reply.
            case IBinder.INTERFACE_TRANSACTION:
                reply.writeString("com.google.android.gms.nearby.bootstrap.internal.IScanListener");
                return true;
            default:
                // Unknown codes go to Binder, which handles the standard system transactions.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
