/*
 * Sends SubscribeCallback.onExpired to a remote binder: the Parcel carries only the interface
 * token, and it goes out one-way under code 1 for SubscribeCallbackStub to dispatch.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class SubscribeCallbackProxy
  implements SubscribeCallback
{
  private IBinder remote;
  
  SubscribeCallbackProxy(IBinder paramIBinder)
  {
    remote = paramIBinder;
  }
  
  @Override
  public IBinder asBinder()
  {
    return remote;
  }
  
  @Override
  public void onExpired()
    throws RemoteException
  {
    Parcel localParcel = Parcel.obtain();
    try
    {
      localParcel.writeInterfaceToken("com.google.android.gms.nearby.messages.internal.ISubscribeCallback");
      // Flag 1 is one-way, so there is no reply Parcel and the caller returns at once.
      remote.transact(1, localParcel, null, 1);
      return;
    }
    finally
    {
      // Returns the Parcel to the pool whether or not transact throws.
      localParcel.recycle();
    }
  }
}
