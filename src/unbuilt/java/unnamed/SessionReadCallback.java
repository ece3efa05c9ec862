/*
 * Binder interface through which a single SessionReadResult is delivered to onResult.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.fitness.result.SessionReadResult;

public interface SessionReadCallback extends IInterface {
    void onResult(SessionReadResult result) throws RemoteException;
}
