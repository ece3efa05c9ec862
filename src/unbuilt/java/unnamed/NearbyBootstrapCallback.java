/*
 * Declares a binder callback that receives a single Status result, which may be null.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public interface NearbyBootstrapCallback extends IInterface {
    void onResult(Status status) throws RemoteException;
}
