/*
 * Binder interface through which a single ListSubscriptionsResult is delivered to onResult.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.fitness.result.ListSubscriptionsResult;

public interface ListSubscriptionsCallback extends IInterface {
    void onResult(ListSubscriptionsResult result) throws RemoteException;
}
