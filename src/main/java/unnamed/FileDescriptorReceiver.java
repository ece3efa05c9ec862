/*
 * Binder interface with one callback that passes a ParcelFileDescriptor, which may be null.
 */
package unnamed;

import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

public interface FileDescriptorReceiver extends IInterface {
    void onFileDescriptor( ParcelFileDescriptor parcelFileDescriptor) throws RemoteException;
}
