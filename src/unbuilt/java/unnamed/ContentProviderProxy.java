/*
 * Client proxy for ContentProvider. It sends transaction 2 carrying only the descriptor, decodes
 * the reply as a list of SharedContent, and recycles both parcels afterwards.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.nearby.sharing.SharedContent;

import java.util.List;

class ContentProviderProxy implements ContentProvider {
   private IBinder binder;

   ContentProviderProxy(IBinder binder) {
      this.binder = binder;
   }

   public IBinder asBinder() {
      return this.binder;
   }

   public List listSharedContent() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      List content;
      try {
         data.writeInterfaceToken("com.google.android.gms.nearby.sharing.internal.IContentProvider");
         this.binder.transact(2, data, reply, 0);
         // Remote exceptions are rethrown here, before the list is decoded. A list that was
         // written as null comes back as null.
         reply.readException();
         content = reply.createTypedArrayList(SharedContent.CREATOR);
      } finally {
         reply.recycle();
         data.recycle();
      }

      return content;
   }
}
