/*
 * Receiving side of PublishCallback: subclasses supply onExpired, and onTransact maps incoming
 * code 1 to that call once the interface token has been checked. asInterface is how holders of a
 * raw IBinder get a PublishCallback. It returns a local object when the binder offers one for this
 * descriptor, and otherwise a PublishCallbackProxy whose transactions arrive back here in
 * onTransact. The descriptor string must match the one PublishCallbackProxy writes, or
 * enforceInterface rejects the call.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PublishCallbackStub
  extends Binder
  implements PublishCallback
{
  public static PublishCallback asInterface(IBinder paramIBinder)
  {
    PublishCallback localPublishCallback = null;
    // A null binder yields null rather than a proxy, so callers must check the result.
    if (paramIBinder == null) {
      return localPublishCallback;
    }
    IInterface localIInterface = paramIBinder.queryLocalInterface("com.google.android.gms.nearby.messages.internal.IPublishCallback");
    // A local object of some other type is not cast; it falls through to the proxy branch like a
    // remote binder.
    if ((localIInterface != null) && ((localIInterface instanceof PublishCallback))) {
      localPublishCallback = (PublishCallback)localIInterface;
    } else {
      localPublishCallback = new PublishCallbackProxy(paramIBinder);
    }
    return localPublishCallback;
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
      // Throws if the token at the head of the Parcel is not this descriptor, so a Parcel meant
      // for another interface that also uses code 1 never reaches onExpired.
      paramParcel1.enforceInterface("com.google.android.gms.nearby.messages.internal.IPublishCallback");
      onExpired();
      break;
    case 1598968902: // interface descriptor query
      // Answers with the descriptor so a caller can learn which interface this binder implements.
      paramParcel2.writeString("com.google.android.gms.nearby.messages.internal.IPublishCallback");
      break;
    default: 
      // Any other code goes to Binder.onTransact, and its result is returned, so unknown codes are
      // reported as unhandled rather than silently accepted.
      bool = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
    }
    return bool;
  }
}
