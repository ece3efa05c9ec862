/*
 * Binder interface through which a single DataStatsResult is delivered to onResult.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.fitness.result.DataStatsResult;

public interface ReadStatsCallback extends IInterface {
    void onResult(DataStatsResult result) throws RemoteException;
}
