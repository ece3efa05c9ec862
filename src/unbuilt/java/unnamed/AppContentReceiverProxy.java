/*
 * Client-side binder proxy. Each method writes the interface descriptor and its arguments into
 * pooled Parcels and sends them through the wrapped binder. The finally blocks recycle the parcels
 * even when transact throws.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.nearby.sharing.AppContentReceivedResult;

class AppContentReceiverProxy implements AppContentReceiver {
   private IBinder binder;

   AppContentReceiverProxy(IBinder binder) {
      this.binder = binder;
   }

   public IBinder asBinder() {
      return this.binder;
   }

   public void deliverContent(AppContentReceivedResult result) throws RemoteException {
      Parcel data = Parcel.obtain();

      try {
         data.writeInterfaceToken("com.google.android.gms.nearby.sharing.internal.IAppContentReceiver");
         // A leading 1 or 0 tells the stub whether a result object follows, which lets null be
         // sent.
         if (result != null) {
            data.writeInt(1);
            result.writeToParcel(data, 0);
         } else {
            data.writeInt(0);
         }

         // Uses code 2, flag 1 (IBinder.FLAG_ONEWAY) and no reply parcel, so the call returns
         // without waiting and remote errors are not reported back.
         this.binder.transact(2, data, null, 1);
      } finally {
         data.recycle();
      }

   }

   public String resolveContent(String value) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      String result;
      try {
         data.writeInterfaceToken("com.google.android.gms.nearby.sharing.internal.IAppContentReceiver");
         data.writeString(value);
         this.binder.transact(1, data, reply, 0);
         // Rethrows any exception the remote side wrote, before the string is read.
         reply.readException();
         result = reply.readString();
      } finally {
         reply.recycle();
         data.recycle();
      }

      return result;
   }
}
