/*
 * Binder callback interface whose single method, onExpired, can be called across processes.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface PublishCallback
  extends IInterface
{
  public abstract void onExpired()
    throws RemoteException;
}
