/*
 * Binder interface through which a single DataSourcesResult is delivered to onResult.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.fitness.result.DataSourcesResult;

public interface DataSourcesCallback extends IInterface {
    void onResult(DataSourcesResult result) throws RemoteException;
}
