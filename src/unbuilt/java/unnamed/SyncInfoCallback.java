/*
 * Declares the one-method binder callback that delivers a SyncInfoResult.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.fitness.result.SyncInfoResult;

public interface SyncInfoCallback extends IInterface {
    void onResult(SyncInfoResult result) throws RemoteException;
}
