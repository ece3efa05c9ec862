/*
 * Declares the one-method binder callback that delivers a Status.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public interface StatusCallback extends IInterface {
    void onStatus(Status status) throws RemoteException;
}
