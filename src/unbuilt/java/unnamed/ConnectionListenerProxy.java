/*
 * Sends IConnectionListener callbacks across a binder. Each method writes the token and its
 * arguments into a fresh Parcel and fires a one-way transaction, returning without a reply. Codes
 * are 1 device info, 2 disconnected, 3 error, 4 endpoint connected, 5 accepted and 6 endpoint
 * disconnected. The receiver must use the same numbers and read the arguments in the same order.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.nearby.bootstrap.Device;

class ConnectionListenerProxy implements ConnectionListener2 {
    private IBinder remote;

    ConnectionListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public void onAccepted() throws RemoteException {
        Parcel input = Parcel.obtain();
        try {
            // The receiver's enforceInterface rejects the call unless this token matches its
            // descriptor.
            input.writeInterfaceToken("com.google.android.gms.nearby.bootstrap.internal.IConnectionListener");

            // No payload follows the token; the code alone tells the receiver which callback this
            // is.
            this.remote.transact(5, input, null, IBinder.FLAG_ONEWAY);
        } finally {
            input.recycle();
        }
    }

    @Override
    public void onDeviceInfo(Device device, byte[] data) throws RemoteException {
        Parcel input = Parcel.obtain();
        try {
            input.writeInterfaceToken("com.google.android.gms.nearby.bootstrap.internal.IConnectionListener");

            // Presence flag: 1 followed by the device's parcel form, or 0 alone for null, so the
            // reader knows whether to unparcel a Device.
            if (device != null) {
                input.writeInt(1);
                device.writeToParcel(input, 0);
            } else {
                input.writeInt(0);
            }
            // Written after the device, so the reader must take it second; a null array is written
            // as a null marker.
            input.writeByteArray(data);

            this.remote.transact(1, input, null, IBinder.FLAG_ONEWAY);
        } finally {
            // Recycled in finally, so the pooled Parcel is returned even when transact throws
            // RemoteException.
            input.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public void onEndpointConnected(String endpoint) throws RemoteException {
        Parcel input = Parcel.obtain();
        try {
            input.writeInterfaceToken("com.google.android.gms.nearby.bootstrap.internal.IConnectionListener");
            input.writeString(endpoint);

            // Codes 4 and 6 carry the same single-string payload, so only the code tells them
            // apart.
            this.remote.transact(4, input, null, IBinder.FLAG_ONEWAY);
        } finally {
            input.recycle();
        }
    }

    @Override
    public void onEndpointDisconnected(String endpoint) throws RemoteException {
        Parcel input = Parcel.obtain();
        try {
            input.writeInterfaceToken("com.google.android.gms.nearby.bootstrap.internal.IConnectionListener");
            input.writeString(endpoint);

            this.remote.transact(6, input, null, IBinder.FLAG_ONEWAY);
        } finally {
            input.recycle();
        }
    }

    @Override
    public void onDisconnected() throws RemoteException {
        Parcel input = Parcel.obtain();
        try {
            input.writeInterfaceToken("com.google.android.gms.nearby.bootstrap.internal.IConnectionListener");

            this.remote.transact(2, input, null, IBinder.FLAG_ONEWAY);
        } finally {
            input.recycle();
        }
    }

    @Override
    public void onError(int errorCode) throws RemoteException {
        Parcel input = Parcel.obtain();
        try {
            input.writeInterfaceToken("com.google.android.gms.nearby.bootstrap.internal.IConnectionListener");
            input.writeInt(errorCode);

            this.remote.transact(3, input, null, IBinder.FLAG_ONEWAY);
        } finally {
            input.recycle();
        }
    }
}
