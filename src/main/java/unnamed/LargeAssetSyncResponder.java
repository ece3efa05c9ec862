/*
 * Binder interface through which a listener answers a large asset sync request, either with a
 * status code or with a descriptor and a long fingerprint.
 */
package unnamed;

import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

public interface LargeAssetSyncResponder extends IInterface {
    void onSyncFileDescriptor( ParcelFileDescriptor parcelFileDescriptor, long fingerprint) throws RemoteException;

    void onSyncStatus(int i) throws RemoteException;
}
