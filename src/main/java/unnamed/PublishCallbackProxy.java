/*
 * Sends PublishCallback.onExpired to a remote binder by writing only the interface token into a
 * pooled Parcel and firing transaction code 1, which PublishCallbackStub.onTransact turns back
 * into onExpired.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class PublishCallbackProxy
  implements PublishCallback
{
  private IBinder remote;
  
  PublishCallbackProxy(IBinder paramIBinder)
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
      localParcel.writeInterfaceToken("com.google.android.gms.nearby.messages.internal.IPublishCallback");
      // Flag 1 makes the call one-way, so no reply Parcel is passed and the caller does not wait
      // for the remote onExpired to run.
      remote.transact(1, localParcel, null, 1);
      return;
    }
    finally
    {
      // Runs even when transact throws RemoteException, so the obtained Parcel always goes back to
      // the pool.
      localParcel.recycle();
    }
  }
}
