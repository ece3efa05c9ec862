/*
 * Server-side base for the long-value provider. asInterface returns the in-process object when the
 * binder has a matching one registered under the descriptor, and a proxy otherwise. onTransact
 * checks the token on code 1, calls getValue and writes the result after a no-exception marker.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class CorrelationIdProviderStub extends Binder implements CorrelationIdProvider {
   public static CorrelationIdProvider asInterface(IBinder binder) {
      if(binder == null) {
         return null;
      } else {
         IInterface correlationIdProvider = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.ICorrelationIdProvider");
         // The instanceof test keeps an unrelated local interface under the same descriptor from
         // being cast; such a binder is wrapped in a proxy instead.
         return correlationIdProvider != null && correlationIdProvider instanceof CorrelationIdProvider?(CorrelationIdProvider)correlationIdProvider:new CorrelationIdProviderProxy(binder);
      }
   }

   @Override
   public IBinder asBinder() {
      return this;
   }

   @Override
   public boolean onTransact(int i, Parcel in, Parcel out, int flags) throws RemoteException {
      boolean yes = true;
      switch(i) {
         case 1:
            in.enforceInterface("com.google.android.gms.ads.internal.client.ICorrelationIdProvider");
            long result = this.getValue();
            out.writeNoException();
            out.writeLong(result);
            break;
         // Binder's interface-descriptor transaction: the reply holds only the descriptor string,
         // with no exception marker.
         case 1598968902:
            out.writeString("com.google.android.gms.ads.internal.client.ICorrelationIdProvider");
            break;
         default:
            // Codes without a case go to Binder's own handling, and its result is returned as is.
            yes = super.onTransact(i, in, out, flags);
      }

      return yes;
   }
}
