/*
 * Receiving side of NearbyMessagesCallback. onTransact checks the token for code 1, reads a
 * presence int and, when it is non-zero, a Status built by Status.CREATOR, then calls the
 * subclass's onResult. asInterface turns a raw IBinder into a NearbyMessagesCallback. It uses the
 * local object from queryLocalInterface when it has the right type, and otherwise a
 * NearbyMessagesCallbackProxy. The sender must use the same token, code and presence-int layout.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class NearbyMessagesCallbackStub
  extends Binder
  implements NearbyMessagesCallback
{
  public static NearbyMessagesCallback asInterface(IBinder paramIBinder)
  {
    NearbyMessagesCallback localNearbyMessagesCallback = null;
    // A null binder returns null without building a proxy.
    if (paramIBinder == null) {
      return localNearbyMessagesCallback;
    }
    IInterface localIInterface = paramIBinder.queryLocalInterface("com.google.android.gms.nearby.messages.internal.INearbyMessagesCallback");
    // Only a local object that implements NearbyMessagesCallback is used directly; any other case
    // goes through a proxy.
    if ((localIInterface != null) && ((localIInterface instanceof NearbyMessagesCallback))) {
      localNearbyMessagesCallback = (NearbyMessagesCallback)localIInterface;
    } else {
      localNearbyMessagesCallback = new NearbyMessagesCallbackProxy(paramIBinder);
    }
    return localNearbyMessagesCallback;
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
      // Throws on a token for another interface before any Status bytes are read.
      paramParcel1.enforceInterface("com.google.android.gms.nearby.messages.internal.INearbyMessagesCallback");
      // Presence int decides the argument. A non-zero value means a Status follows and is parsed
      // from the same Parcel; 0 passes null to onResult without reading further.
      onResult(paramParcel1.readInt() != 0 ? (Status)Status.CREATOR.createFromParcel(paramParcel1) : null);
      break;
    case 1598968902: // interface descriptor query
      // Descriptor reply so a caller can identify this binder's interface.
      paramParcel2.writeString("com.google.android.gms.nearby.messages.internal.INearbyMessagesCallback");
      break;
    default: 
      // Other codes fall to Binder.onTransact, whose result is returned.
      bool = super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
    }
    return bool;
  }
}
