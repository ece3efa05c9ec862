/*
 * Binder callback interface carrying a single boolean to onPermissionChanged.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface StatusCallback2
  extends IInterface
{
  public abstract void onPermissionChanged(boolean paramBoolean)
    throws RemoteException;
}
