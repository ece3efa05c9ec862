/*
 * Binder callback interface with a single onExpired method, callable across processes.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface SubscribeCallback
  extends IInterface
{
  public abstract void onExpired()
    throws RemoteException;
}
