/*
 * Server-side base for the app-event sink. The constructor registers the object under the listener
 * descriptor, so asInterface returns it directly in the same process and wraps other binders in a
 * proxy. onTransact turns code 1 into onAppEvent with the name and data strings.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AppEventCallback extends Binder implements AppEventSink {
   public AppEventCallback() {
      // Without this registration, queryLocalInterface would not find the object and in-process
      // callers would get a proxy.
      this.attachInterface(this, "com.google.android.gms.ads.internal.client.IAppEventListener");
   }

   public static AppEventSink asInterface(IBinder binder) {
      if(binder == null) {
         return null;
      } else {
         IInterface appEventSink = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAppEventListener");
         // A local interface of another type under the same descriptor is not cast; the binder is
         // wrapped in a proxy instead.
         return appEventSink != null && appEventSink instanceof AppEventSink?(AppEventSink)appEventSink:new AppEventSinkProxy(binder);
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
            in.enforceInterface("com.google.android.gms.ads.internal.client.IAppEventListener");
            // Java evaluates arguments left to right, so the first string read is the name and the
            // second is the data, matching the sender's order.
            this.onAppEvent(in.readString(), in.readString());
            out.writeNoException();
            break;
         case 1598968902:
            out.writeString("com.google.android.gms.ads.internal.client.IAppEventListener");
            break;
         default:
            yes = super.onTransact(i, in, out, flags);
      }

      return yes;
   }
}
