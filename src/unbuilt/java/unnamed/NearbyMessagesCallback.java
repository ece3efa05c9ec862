/*
 * Binder callback interface delivering a Status, which may be null, to onResult.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public interface NearbyMessagesCallback
  extends IInterface
{
  public abstract void onResult(Status paramStatus)
    throws RemoteException;
}
