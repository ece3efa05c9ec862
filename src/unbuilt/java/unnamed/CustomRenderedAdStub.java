/*
 * Server side of the CustomRenderedAd Binder interface. onTransact unmarshals each incoming call,
 * runs the subclass's implementation and writes the result to the reply parcel, while asInterface
 * turns an IBinder into a usable CustomRenderedAd. Every numbered call checks the interface
 * descriptor first, so a parcel written for another interface fails before any method runs.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class CustomRenderedAdStub extends Binder implements CustomRenderedAd {
  public CustomRenderedAdStub() {
    // Registering this object under the descriptor lets queryLocalInterface return it to
    // in-process callers.
    attachInterface(this, "com.google.android.gms.ads.internal.customrenderedad.client.ICustomRenderedAd");
  }

  /**
   * A null binder gives null. A binder whose local interface is a CustomRenderedAd yields that
   * object directly; any other binder is wrapped in a CustomRenderedAdProxy, which marshals calls.
   */
  public static CustomRenderedAd asInterface(IBinder obj) {
    CustomRenderedAd result = null;
    if (obj != null) {
      IInterface iInterface = obj.queryLocalInterface("com.google.android.gms.ads.internal.customrenderedad.client.ICustomRenderedAd");
      if (iInterface == null || !(iInterface instanceof CustomRenderedAd))
        result = new CustomRenderedAdProxy(obj);
      else
        result = (CustomRenderedAd) iInterface;
    }
    return result;
  }

  @Override
  public IBinder asBinder() {
    return this;
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    switch (code) {
      // The descriptor query is answered without an enforceInterface check.
      case INTERFACE_TRANSACTION: {
        reply.writeString("com.google.android.gms.ads.internal.customrenderedad.client.ICustomRenderedAd");
        return true;
      }
      case 1: {
        data.enforceInterface("com.google.android.gms.ads.internal.customrenderedad.client.ICustomRenderedAd");
        String title = getTitle();
        reply.writeNoException();
        reply.writeString(title);
        return true;
      }
      case 2: {
        data.enforceInterface("com.google.android.gms.ads.internal.customrenderedad.client.ICustomRenderedAd");
        String description = getDescription();
        reply.writeNoException();
        reply.writeString(description);
        return true;
      }
      case 3: {
        data.enforceInterface("com.google.android.gms.ads.internal.customrenderedad.client.ICustomRenderedAd");
        // The view arrives as a strong binder and is turned back into an ObjectWrapper before
        // attachView runs.
        attachView(ObjectWrapperStub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      }
      // Code 4 reaches notifyImpression and code 5 reaches notifyClick, the reverse of their order
      // in the interface, so callers must send these exact numbers.
      case 4: {
        data.enforceInterface("com.google.android.gms.ads.internal.customrenderedad.client.ICustomRenderedAd");
        notifyImpression();
        reply.writeNoException();
        return true;
      }
      case 5: {
        data.enforceInterface("com.google.android.gms.ads.internal.customrenderedad.client.ICustomRenderedAd");
        notifyClick();
        reply.writeNoException();
        return true;
      }
    }
    // Any other code falls through to Binder's default handling.
    return super.onTransact(code, data, reply, flags);
  }
}
