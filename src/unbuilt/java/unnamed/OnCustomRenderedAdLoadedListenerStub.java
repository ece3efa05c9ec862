/*
 * Server side of the ad-loaded callback. Code 1 carries a binder, which
 * CustomRenderedAdStub.asInterface turns into a local ad or a CustomRenderedAdProxy before
 * onCustomRenderedAdLoaded runs. asInterface here does the same for the listener itself, returning
 * a local listener or an OnCustomRenderedAdLoadedListenerProxy.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class OnCustomRenderedAdLoadedListenerStub extends Binder implements OnCustomRenderedAdLoadedListener {

  public OnCustomRenderedAdLoadedListenerStub() {
    attachInterface(this, "com.google.android.gms.ads.internal.customrenderedad.client.IOnCustomRenderedAdLoadedListener");
  }

  /**
   * A null binder gives null; a local object that is a listener is returned without a proxy.
   */
  public static OnCustomRenderedAdLoadedListener asInterface(IBinder obj) {
    OnCustomRenderedAdLoadedListener result = null;
    if (obj != null) {
      IInterface iInterface = obj.queryLocalInterface("com.google.android.gms.ads.internal.customrenderedad.client.IOnCustomRenderedAdLoadedListener");
      if ((iInterface != null) && (iInterface instanceof OnCustomRenderedAdLoadedListener))
        result = (OnCustomRenderedAdLoadedListener) iInterface;
      else
        result = new OnCustomRenderedAdLoadedListenerProxy(obj);
    }
    return result;
  }

  public IBinder asBinder() {
    return this;
  }

  public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    switch (code) {
      case INTERFACE_TRANSACTION: {
        reply.writeString("com.google.android.gms.ads.internal.customrenderedad.client.IOnCustomRenderedAdLoadedListener");
        return true;
      }
      case 1: {
        data.enforceInterface("com.google.android.gms.ads.internal.customrenderedad.client.IOnCustomRenderedAdLoadedListener");
        // A null binder reaches the callback as a null ad, because
        // CustomRenderedAdStub.asInterface returns null for it.
        onCustomRenderedAdLoaded(CustomRenderedAdStub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      }
    }
    // Unknown codes fall through to Binder's default handling.
    return super.onTransact(code, data, reply, flags);
  }

}
