/*
 * Binder interface through which a single DataTypeResult reaches onResult.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.fitness.result.DataTypeResult;

public interface DataTypeCallback extends IInterface {
    void onResult(DataTypeResult result) throws RemoteException;
}
