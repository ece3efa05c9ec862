/*
 * Receiving side of SubscribeCallback. Subclasses implement onExpired, and onTransact calls it for
 * code 1 after the token check. asInterface turns a raw IBinder into a SubscribeCallback, either
 * the local object returned by queryLocalInterface or a SubscribeCallbackProxy that sends calls
 * back here. It shares code 1 and method shape with PublishCallbackStub; only the descriptor
 * string tells the two apart.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SubscribeCallbackStub
  extends Binder
  implements SubscribeCallback
{
  public static SubscribeCallback asInterface(IBinder paramIBinder)
  {
    SubscribeCallback localSubscribeCallback = null;
    // A null binder maps to null.
    if (paramIBinder == null) {
      return localSubscribeCallback;
    }
    IInterface localIInterface = paramIBinder.queryLocalInterface("com.google.android.gms.nearby.messages.internal.ISubscribeCallback");
    // A local object that is not a SubscribeCallback is not cast; it is wrapped in a proxy
    // instead.
    if ((localIInterface != null) && ((localIInterface instanceof SubscribeCallback))) {
      localSubscribeCallback = (SubscribeCallback)localIInterface;
    } else {
      localSubscribeCallback = new SubscribeCallbackProxy(paramIBinder);
    }
    return localSubscribeCallback;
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
      // Throws when the token is not this descriptor, which stops a PublishCallback Parcel, also
      // code 1, from triggering this onExpired.
      paramParcel1.enforceInterface("com.google.android.gms.nearby.messages.internal.ISubscribeCallback");
      onExpired();
      break;
    case 1598968902: // interface descriptor query
      // Tells a querying caller which interface this binder implements.
      paramParcel2.writeString("com.google.android.gms.nearby.messages.internal.ISubscribeCallback");
      break;
    default: 
      // Codes other than 1 and the descriptor query are left to Binder, and its result is
      // returned.
      bool = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
    }
    return bool;
  }
}
