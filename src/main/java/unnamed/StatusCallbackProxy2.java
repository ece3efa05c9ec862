/*
 * Marshals onPermissionChanged for a remote StatusCallback2. The Parcel holds the interface token
 * followed by the flag as an int. It goes out one-way under code 1, and StatusCallbackStub2
 * decodes it in that same order.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class StatusCallbackProxy2
  implements StatusCallback2
{
  private IBinder remote;
  
  StatusCallbackProxy2(IBinder paramIBinder)
  {
    remote = paramIBinder;
  }
  
  @Override
  public IBinder asBinder()
  {
    return remote;
  }
  
  @Override
  public void onPermissionChanged(boolean paramBoolean)
    throws RemoteException
  {
    Parcel localParcel = Parcel.obtain();
    try
    {
      localParcel.writeInterfaceToken("com.google.android.gms.nearby.messages.internal.IStatusCallback");
      // The boolean travels as 1 or 0; the stub reads any non-zero int as true.
      localParcel.writeInt(paramBoolean ? 1 : 0);
      // One-way (flag 1) with a null reply, so nothing comes back and the caller is not blocked.
      remote.transact(1, localParcel, null, 1);
      return;
    }
    finally
    {
      // Recycled in finally so the pooled Parcel is returned even when transact throws.
      localParcel.recycle();
    }
  }
}
