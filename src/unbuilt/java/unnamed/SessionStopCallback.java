/*
 * Declares the single-method binder callback that receives a SessionStopResult.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.fitness.result.SessionStopResult;

public interface SessionStopCallback extends IInterface {
    void onResult(SessionStopResult result) throws RemoteException;
}
