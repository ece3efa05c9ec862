/*
 * Binder stub for the custom template load listener: asInterface gives callers an
 * OnCustomTemplateAdLoadedListener for any binder, and onTransact unpacks incoming calls into
 * onCustomTemplateAdLoaded on this object.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class OnCustomTemplateAdLoadedListenerStub
  extends Binder
  implements OnCustomTemplateAdLoadedListener
{
  /**
   * A null binder gives null. A binder that already has a local listener for this descriptor is
   * returned directly, and any other binder is wrapped in an
   * OnCustomTemplateAdLoadedListenerProxy.
   */
  public static OnCustomTemplateAdLoadedListener asInterface(IBinder paramIBinder)
  {
    if (paramIBinder == null) {
      return null;
    }
    IInterface localIInterface = paramIBinder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IOnCustomTemplateAdLoadedListener");
    if ((localIInterface != null) && ((localIInterface instanceof OnCustomTemplateAdLoadedListener))) {
      return (OnCustomTemplateAdLoadedListener)localIInterface;
    }
    return new OnCustomTemplateAdLoadedListenerProxy(paramIBinder);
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
    // Code 1 checks the descriptor, reads the ad's binder, calls onCustomTemplateAdLoaded and
    // writes a no-exception reply. The other listed code replies with the descriptor string, and
    // all remaining codes go to Binder.
    switch (paramInt1)
    {
    default: 
      return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
    case 1598968902: 
      paramParcel2.writeString("com.google.android.gms.ads.internal.formats.client.IOnCustomTemplateAdLoadedListener");
      return true;
    case 1: 
      paramParcel1.enforceInterface("com.google.android.gms.ads.internal.formats.client.IOnCustomTemplateAdLoadedListener");
      onCustomTemplateAdLoaded(NativeCustomTemplateAdStub.asInterface(paramParcel1.readStrongBinder()));
      paramParcel2.writeNoException();
      return true;
    }
  }
}
