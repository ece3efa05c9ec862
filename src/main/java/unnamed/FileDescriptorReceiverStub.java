/*
 * Server side of FileDescriptorReceiver: asInterface turns a binder into a callable receiver, and
 * onTransact unpacks incoming calls into onFileDescriptor on the subclass.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

public abstract class FileDescriptorReceiverStub extends Binder implements FileDescriptorReceiver {
    public static FileDescriptorReceiver asInterface(IBinder iBinder) {
        FileDescriptorReceiver receiver;
        // A null binder gives a null receiver.
        if (iBinder == null) {
            receiver = null;
        } else {
            IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.wearable.internal.IFileDescriptorReceiver");
            // An object in the same process that implements the interface is used directly.
            // Anything else is wrapped in a proxy, so calls go through transact.
            if (localInterface == null || !(localInterface instanceof FileDescriptorReceiver)) {
                receiver = new FileDescriptorReceiverProxy(iBinder);
            } else {
                receiver = (FileDescriptorReceiver) localInterface;
            }
        }
        return receiver;
    }

    @Override // android.os.Binder
    public boolean onTransact(int code,  Parcel parcel,  Parcel reply, int flags) throws RemoteException {
        boolean handled;
        ParcelFileDescriptor descriptor;
        switch (code) {
            // Answers the descriptor query by writing the interface name into the reply.
            case 1598968902:
                reply.writeString("com.google.android.gms.wearable.internal.IFileDescriptorReceiver");
                handled = true;
                break;
            case 2:
                // Rejects a parcel whose token does not match this interface name.
                parcel.enforceInterface("com.google.android.gms.wearable.internal.IFileDescriptorReceiver");
                // Reads the presence flag written by the proxy. A 0 flag passes null on without
                // reading a descriptor.
                if (parcel.readInt() != 0) {
                    descriptor = ParcelFileDescriptor.CREATOR.createFromParcel( parcel);
                } else {
                    descriptor = null;
                }
                onFileDescriptor(descriptor);
                handled = true;
                break;
            default:
                // Unknown codes fall back to Binder's default handling.
                handled = super.onTransact(code, parcel, reply, flags);
                break;
        }
        return handled;
    }
}
