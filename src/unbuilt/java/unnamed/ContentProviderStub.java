/*
 * Receiving side of ContentProvider. onTransact answers code 2 by calling the subclass's
 * listSharedContent and writing the result as typed parcelables. It answers descriptor queries and
 * passes every other code to Binder.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class ContentProviderStub extends Binder implements ContentProvider {
   public static ContentProvider asInterface(IBinder binder) {
      if (binder == null) {
         return null;
      } else {
         IInterface local = binder.queryLocalInterface("com.google.android.gms.nearby.sharing.internal.IContentProvider");
         // Returns the local implementation when the binder lives in this process, otherwise a
         // ContentProviderProxy; null in gives null out.
         return local != null && local instanceof ContentProvider ? (ContentProvider)local : new ContentProviderProxy(binder);
      }
   }

   public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch(code) {
      case 2:
         data.enforceInterface("com.google.android.gms.nearby.sharing.internal.IContentProvider");
         List content = this.listSharedContent();
         // The no-exception marker must come before the list, because the proxy calls
         // readException before decoding it.
         reply.writeNoException();
         reply.writeTypedList(content);
         return true;
      case 1598968902:
         reply.writeString("com.google.android.gms.nearby.sharing.internal.IContentProvider");
         return true;
      default:
         return super.onTransact(code, data, reply, flags);
      }
   }
}
