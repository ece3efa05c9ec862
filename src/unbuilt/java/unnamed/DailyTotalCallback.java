/*
 * Binder interface through which a single DailyTotalResult reaches onResult.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.fitness.result.DailyTotalResult;

public interface DailyTotalCallback extends IInterface {
    void onResult(DailyTotalResult result) throws RemoteException;
}
