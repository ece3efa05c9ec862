/*
 * Server-side dispatcher for the settings-manager creator. asInterface returns a matching local
 * object found under the descriptor, or else a proxy. For code 1, onTransact reads the wrapper
 * binder and the version, calls createSettingManager and sends its binder back.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class MobileAdsSettingManagerCreatorStub extends Binder implements MobileAdsSettingManagerCreator {
   public static MobileAdsSettingManagerCreator asInterface(IBinder binder) {
      if(binder == null) {
         return null;
      } else {
         IInterface mobileAdsSettingManagerCreator = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IMobileAdsSettingManagerCreator");
         // A local object of another type under the same descriptor is not cast; the binder is
         // wrapped in a proxy instead.
         return mobileAdsSettingManagerCreator != null && mobileAdsSettingManagerCreator instanceof MobileAdsSettingManagerCreator?(MobileAdsSettingManagerCreator)mobileAdsSettingManagerCreator:new MobileAdsSettingManagerCreatorProxy(binder);
      }
   }

   @Override
   public boolean onTransact(int i, Parcel in, Parcel out, int flags) throws RemoteException {
      boolean yes = true;
      switch(i) {
         case 1:
            in.enforceInterface("com.google.android.gms.ads.internal.client.IMobileAdsSettingManagerCreator");
            // The binder is read before the int, matching the order the proxy writes them, and
            // ObjectWrapperStub.asInterface converts it before the call.
            IBinder result = this.createSettingManager(ObjectWrapperStub.asInterface(in.readStrongBinder()), in.readInt());
            out.writeNoException();
            out.writeStrongBinder(result);
            break;
         // Interface-descriptor transaction, answered with the descriptor string alone.
         case 1598968902:
            out.writeString("com.google.android.gms.ads.internal.client.IMobileAdsSettingManagerCreator");
            break;
         default:
            // Codes without a case go to Binder's own handling, and its result is returned
            // unchanged.
            yes = super.onTransact(i, in, out, flags);
      }

      return yes;
   }
}
