/*
 * Receiving end of the callback. onTransact decodes transaction 1 into a Status and passes it to
 * the subclass's deliverStatus. asInterface wraps foreign binders in NearbySharingCallbackProxy.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class NearbySharingCallbackStub extends Binder implements NearbySharingCallback {
   public static NearbySharingCallback asInterface(IBinder binder) {
      if (binder == null) {
         return null;
      } else {
         IInterface local = binder.queryLocalInterface("com.google.android.gms.nearby.sharing.internal.INearbySharingCallback");
         return local != null && local instanceof NearbySharingCallback ? (NearbySharingCallback)local : new NearbySharingCallbackProxy(binder);
      }
   }

   public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      Status status;
      switch(code) {
      case 1:
         data.enforceInterface("com.google.android.gms.nearby.sharing.internal.INearbySharingCallback");
         // An int flag comes before the Status; 0 means null is delivered.
         if (data.readInt() != 0) {
            status = (Status)Status.CREATOR.createFromParcel(data);
         } else {
            status = null;
         }

         this.deliverStatus(status);
         // Nothing is written to the reply for code 1, so callers get no result back.
         return true;
      // INTERFACE_TRANSACTION query; the reply carries the descriptor.
      case 1598968902:
         reply.writeString("com.google.android.gms.nearby.sharing.internal.INearbySharingCallback");
         return true;
      default:
         return super.onTransact(code, data, reply, flags);
      }
   }
}
