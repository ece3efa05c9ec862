/*
 * Client-side proxy that sends createSettingManager to the remote binder as transaction 1,
 * carrying the interface token, the wrapper's binder and the version, and returns the binder from
 * the reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class MobileAdsSettingManagerCreatorProxy implements MobileAdsSettingManagerCreator {
   private IBinder remote;

   MobileAdsSettingManagerCreatorProxy(IBinder remote) {
      this.remote = remote;
   }

   @Override
   public IBinder asBinder() {
      return this.remote;
   }

   @Override
   public IBinder createSettingManager(ObjectWrapper wrapper, int version) throws RemoteException {
      Parcel out = Parcel.obtain();
      Parcel in = Parcel.obtain();

      IBinder _result;
      try {
         out.writeInterfaceToken("com.google.android.gms.ads.internal.client.IMobileAdsSettingManagerCreator");
         // A null wrapper is written as a null binder instead of failing.
         out.writeStrongBinder(wrapper != null?wrapper.asBinder():null);
         out.writeInt(version);
         this.remote.transact(1, out, in, 0);
         // Rethrows any error reported by the remote side before the result binder is read; the
         // parcels are recycled in finally either way.
         in.readException();
         _result = in.readStrongBinder();
      } finally {
         in.recycle();
         out.recycle();
      }

      return _result;
   }
}
