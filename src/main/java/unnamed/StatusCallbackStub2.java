/*
 * Receiving side of StatusCallback2. onTransact checks the token, reads the int the proxy wrote
 * and calls the subclass's onPermissionChanged with it. asInterface wraps a raw IBinder, returning
 * the local StatusCallback2 when queryLocalInterface supplies one for this descriptor, and a
 * StatusCallbackProxy2 otherwise. Reads in onTransact must follow the order the proxy writes:
 * token first, then the flag.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class StatusCallbackStub2
  extends Binder
  implements StatusCallback2
{
  public static StatusCallback2 asInterface(IBinder paramIBinder)
  {
    StatusCallback2 localStatusCallback2 = null;
    // Null input gives null, not a proxy around nothing.
    if (paramIBinder == null) {
      return localStatusCallback2;
    }
    IInterface localIInterface = paramIBinder.queryLocalInterface("com.google.android.gms.nearby.messages.internal.IStatusCallback");
    // Only an object that really implements StatusCallback2 is used directly; anything else gets a
    // proxy.
    if ((localIInterface != null) && ((localIInterface instanceof StatusCallback2))) {
      localStatusCallback2 = (StatusCallback2)localIInterface;
    } else {
      localStatusCallback2 = new StatusCallbackProxy2(paramIBinder);
    }
    return localStatusCallback2;
  }
  
  @Override
  public IBinder asBinder()
  {
    return this;
  }
  
  @Override
  public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
    throws RemoteException
  {
    boolean bool = true;
    switch (paramInt1)
    {
    case 1: 
      // Must run before readInt: it consumes the token, so skipping it would make readInt read
      // token bytes instead of the flag.
      paramParcel1.enforceInterface("com.google.android.gms.nearby.messages.internal.IStatusCallback");
      // Example: the proxy writes 1 for true, readInt returns 1, and 1 != 0 gives true; 0 gives
      // false.
      onPermissionChanged(paramParcel1.readInt() != 0);
      break;
    case 1598968902: // interface descriptor query
      // Reply to the descriptor query so callers can identify this interface.
      paramParcel2.writeString("com.google.android.gms.nearby.messages.internal.IStatusCallback");
      break;
    default: 
      // Unhandled codes go to Binder, whose answer decides the return value.
      bool = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
    }
    return bool;
  }
}
