/*
 * Binder interface through which a single ReadRawResult is delivered to onResult.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.fitness.result.ReadRawResult;

public interface ReadRawCallback extends IInterface {
    void onResult(ReadRawResult result) throws RemoteException;
}
