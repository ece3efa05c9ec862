/*
 * Binder stub for the custom click listener: asInterface gives callers an OnCustomClickListener
 * for any binder, and onTransact unpacks incoming calls into onCustomClick on this object.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class OnCustomClickListenerStub
  extends Binder
  implements OnCustomClickListener
{
  /**
   * A null binder gives null. A binder that already has a local OnCustomClickListener for this
   * descriptor is returned directly, and any other binder is wrapped in a proxy.
   */
  public static OnCustomClickListener asInterface(IBinder paramIBinder)
  {
    if (paramIBinder == null) {
      return null;
    }
    IInterface localIInterface = paramIBinder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IOnCustomClickListener");
    if ((localIInterface != null) && ((localIInterface instanceof OnCustomClickListener))) {
      return (OnCustomClickListener)localIInterface;
    }
    return new OnCustomClickListenerProxy(paramIBinder);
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
    // Code 1 checks the descriptor, reads the ad binder and then the string in that order, calls
    // onCustomClick and writes a no-exception reply. The other listed code replies with the
    // descriptor string, and all remaining codes go to Binder.
    switch (paramInt1)
    {
    default: 
      return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
    case 1598968902: 
      paramParcel2.writeString("com.google.android.gms.ads.internal.formats.client.IOnCustomClickListener");
      return true;
    case 1: 
      paramParcel1.enforceInterface("com.google.android.gms.ads.internal.formats.client.IOnCustomClickListener");
      onCustomClick(NativeCustomTemplateAdStub.asInterface(paramParcel1.readStrongBinder()), paramParcel1.readString());
      paramParcel2.writeNoException();
      return true;
    }
  }
}
