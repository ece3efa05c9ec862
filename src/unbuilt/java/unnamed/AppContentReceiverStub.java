/*
 * Server-side dispatcher. Subclasses implement the two AppContentReceiver methods, and onTransact
 * unpacks incoming parcels by transaction code and calls them. asInterface turns a binder into the
 * matching interface.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.nearby.sharing.AppContentReceivedResult;

public abstract class AppContentReceiverStub extends Binder implements AppContentReceiver {
   public static AppContentReceiver asInterface(IBinder binder) {
      if (binder == null) {
         return null;
      } else {
         IInterface local = binder.queryLocalInterface("com.google.android.gms.nearby.sharing.internal.IAppContentReceiver");
         // A caller in the same process gets the local object directly. Any other binder is
         // wrapped in a proxy, and a null binder yields null.
         return local != null && local instanceof AppContentReceiver ? (AppContentReceiver)local : new AppContentReceiverProxy(binder);
      }
   }

   public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch(code) {
      case 1:
         // enforceInterface rejects a parcel whose descriptor differs, before any argument is
         // read.
         data.enforceInterface("com.google.android.gms.nearby.sharing.internal.IAppContentReceiver");
         String resolved = this.resolveContent(data.readString());
         reply.writeNoException();
         reply.writeString(resolved);
         return true;
      case 2:
         data.enforceInterface("com.google.android.gms.nearby.sharing.internal.IAppContentReceiver");
         AppContentReceivedResult result;
         // Mirrors the proxy's 1/0 presence marker; a 0 delivers null.
         if (data.readInt() != 0) {
            result = (AppContentReceivedResult)AppContentReceivedResult.CREATOR.createFromParcel(data);
         } else {
            result = null;
         }

         // No reply is written, which matches the one-way call made by the proxy.
         this.deliverContent(result);
         return true;
      // INTERFACE_TRANSACTION: answers a descriptor query with the interface name.
      case 1598968902:
         reply.writeString("com.google.android.gms.nearby.sharing.internal.IAppContentReceiver");
         return true;
      default:
         return super.onTransact(code, data, reply, flags);
      }
   }
}
