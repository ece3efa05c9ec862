/*
 * Client side of FileDescriptorReceiver: it packs onFileDescriptor into a parcel and sends it to
 * the remote binder as transaction 2. The layout is the interface token, a 1 or 0 presence flag,
 * then the descriptor when present, which is the order the stub reads back.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

class FileDescriptorReceiverProxy implements FileDescriptorReceiver {
    private IBinder remote;

    FileDescriptorReceiverProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public void onFileDescriptor( ParcelFileDescriptor fd) throws RemoteException {
        Parcel _data = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.google.android.gms.wearable.internal.IFileDescriptorReceiver");
            if (fd != null) {
                _data.writeInt(1);
                fd.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            // one-way call, no reply parcel
            this.remote.transact(2, _data, null, 1);
        } finally {
            // Recycling in finally returns the parcel even when transact throws.
            _data.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }
}
