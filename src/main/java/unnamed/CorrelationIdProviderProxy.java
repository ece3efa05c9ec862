/*
 * Client-side proxy that sends getValue to the wrapped remote binder as transaction 1, carrying
 * only the interface token, and reads a long from the reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class CorrelationIdProviderProxy implements CorrelationIdProvider {
   private IBinder remote;

   CorrelationIdProviderProxy(IBinder remote) {
      this.remote = remote;
   }

   @Override
   public IBinder asBinder() {
      return this.remote;
   }

   @Override
   public long getValue() throws RemoteException {
      Parcel out = Parcel.obtain();
      Parcel in = Parcel.obtain();

      long _result;
      try {
         out.writeInterfaceToken("com.google.android.gms.ads.internal.client.ICorrelationIdProvider");
         this.remote.transact(1, out, in, 0);
         // readException rethrows any error the remote side reported, so the long is read only
         // after a successful call. The finally block recycles both parcels on every path.
         in.readException();
         _result = in.readLong();
      } finally {
         in.recycle();
         out.recycle();
      }

      return _result;
   }
}
