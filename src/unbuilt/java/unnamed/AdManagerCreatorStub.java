/*
 * Server-side dispatcher for the ad-manager creator. asInterface returns a matching local object
 * found under the descriptor, or else a proxy. onTransact decodes codes 1 and 2 into the two
 * createAdManager overloads and sends the returned binder back.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.AdSizeParcel;

public abstract class AdManagerCreatorStub extends Binder implements AdManagerCreator {
   public static AdManagerCreator asInterface(IBinder binder) {
      if(binder == null) {
         return null;
      } else {
         IInterface adManagerCreator = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAdManagerCreator");
         return adManagerCreator != null && adManagerCreator instanceof AdManagerCreator?(AdManagerCreator)adManagerCreator:new AdManagerCreatorProxy(binder);
      }
   }

   @Override
   public boolean onTransact(int i, Parcel in, Parcel out, int flags) throws RemoteException {
      boolean yes = true;
      IBinder binder;
      switch(i) {
         case 1:
            in.enforceInterface("com.google.android.gms.ads.internal.client.IAdManagerCreator");
            // Arguments are read in the caller's write order: the wrapper binder, then a presence
            // int followed by the size parcel only when non-zero, then the unit id string, the
            // config binder and the version int. Changing this order breaks the wire format.
            binder = this.createAdManager(ObjectWrapperStub.asInterface(in.readStrongBinder()), in.readInt() != 0?AdSizeParcel.CREATOR.c(in):null, in.readString(), AdCallbackStub.asInterface(in.readStrongBinder()), in.readInt());
            out.writeNoException();
            // A null result is written as a null binder, which the caller reads back as null.
            out.writeStrongBinder(binder);
            break;
         case 2:
            in.enforceInterface("com.google.android.gms.ads.internal.client.IAdManagerCreator");
            // Same layout as code 1, with one extra int read last for the flags argument.
            binder = this.createAdManager(ObjectWrapperStub.asInterface(in.readStrongBinder()), in.readInt() != 0?AdSizeParcel.CREATOR.c(in):null, in.readString(), AdCallbackStub.asInterface(in.readStrongBinder()), in.readInt(), in.readInt());
            out.writeNoException();
            out.writeStrongBinder(binder);
            break;
         case 1598968902:
            out.writeString("com.google.android.gms.ads.internal.client.IAdManagerCreator");
            break;
         default:
            yes = super.onTransact(i, in, out, flags);
      }

      return yes;
   }
}
