/*
 * Server side of LargeAssetSyncResponder: asInterface picks a local object or a proxy for a
 * binder, and onTransact decodes transactions 2 and 3 into calls on the subclass. Each handled
 * call then writes a no-exception marker that the proxy's readException expects.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

public abstract class LargeAssetSyncResponderStub extends Binder implements LargeAssetSyncResponder {
    public static LargeAssetSyncResponder asInterface(IBinder iBinder) {
        LargeAssetSyncResponder responder;
        // A null binder gives a null responder.
        if (iBinder == null) {
            responder = null;
        } else {
            IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.wearable.internal.ILargeAssetSyncRequestResponder");
            // A same-process object that implements the interface is returned as is. Otherwise
            // calls are routed through a proxy.
            if (localInterface == null || !(localInterface instanceof LargeAssetSyncResponder)) {
                responder = new LargeAssetSyncResponderProxy(iBinder);
            } else {
                responder = (LargeAssetSyncResponder) localInterface;
            }
        }
        return responder;
    }

    @Override // android.os.Binder
    public boolean onTransact(int code,  Parcel parcel,  Parcel reply, int flags) throws RemoteException {
        boolean handled;
        ParcelFileDescriptor descriptor;
        switch (code) {
            // Answers the descriptor query by writing the interface name into the reply.
            case 1598968902:
                reply.writeString("com.google.android.gms.wearable.internal.ILargeAssetSyncRequestResponder");
                handled = true;
                break;
            case 2:
                // Checks the token before reading anything, so a mismatched caller is refused.
                parcel.enforceInterface("com.google.android.gms.wearable.internal.ILargeAssetSyncRequestResponder");
                onSyncStatus(parcel.readInt());
                reply.writeNoException();
                handled = true;
                break;
            case 3:
                parcel.enforceInterface("com.google.android.gms.wearable.internal.ILargeAssetSyncRequestResponder");
                // A 0 flag means no descriptor follows, and the callback receives null.
                if (parcel.readInt() != 0) {
                    descriptor = ParcelFileDescriptor.CREATOR.createFromParcel( parcel);
                } else {
                    descriptor = null;
                }
                // The descriptor was read first, so readLong here picks up the fingerprint that
                // the proxy wrote after it.
                onSyncFileDescriptor(descriptor, parcel.readLong());
                // Written only after the callback returns, so the caller's readException sees
                // success.
                reply.writeNoException();
                handled = true;
                break;
            default:
                // Codes other than these go to Binder's default handling.
                handled = super.onTransact(code, parcel, reply, flags);
                break;
        }
        return handled;
    }
}
