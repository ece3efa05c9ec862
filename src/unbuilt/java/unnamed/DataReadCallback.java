/*
 * Binder interface through which a single DataReadResult reaches onResult.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.fitness.result.DataReadResult;

public interface DataReadCallback extends IInterface {
    void onResult(DataReadResult result) throws RemoteException;
}
