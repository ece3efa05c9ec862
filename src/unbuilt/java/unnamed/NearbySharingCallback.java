/*
 * Binder callback interface through which one Status result is delivered.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public interface NearbySharingCallback extends IInterface {
   void deliverStatus(Status status) throws RemoteException;
}
