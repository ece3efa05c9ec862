/*
 * Server side of NativeAdViewDelegate. onTransact checks the descriptor, unmarshals the arguments,
 * calls the subclass's method and writes the reply, while asInterface gives callers either the
 * local object or a NativeAdViewDelegateProxy. Codes 1 to 4 map to setViewForKey, getViewForKey,
 * setView and destroy.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class NativeAdViewDelegateStub extends Binder implements NativeAdViewDelegate {
  public NativeAdViewDelegateStub() {
    super();
    attachInterface(this,
        "com.google.android.gms.ads.internal.formats.client.INativeAdViewDelegate");
  }

  /**
   * A null binder gives null. A local object that is a NativeAdViewDelegate is returned as is;
   * anything else is wrapped in the proxy.
   */
  public static NativeAdViewDelegate asInterface(IBinder obj) {
    NativeAdViewDelegate result = null;
    if (obj != null) {
      IInterface iInterface = obj.queryLocalInterface(
          "com.google.android.gms.ads.internal.formats.client.INativeAdViewDelegate");
      if ((iInterface != null) && (iInterface instanceof NativeAdViewDelegate))
        result = (NativeAdViewDelegate) iInterface;
      else
        result = new NativeAdViewDelegateProxy(obj);
    }
    return result;
  }

  public IBinder asBinder() {
    return this;
  }

  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
    switch (code) {
    case INTERFACE_TRANSACTION: {
      reply.writeString("com.google.android.gms.ads.internal.formats.client.INativeAdViewDelegate");
      return true;
    }
    case 1: {
      data.enforceInterface("com.google.android.gms.ads.internal.formats.client.INativeAdViewDelegate");
      // Java evaluates arguments left to right, so the key string is read before the binder, and
      // senders must write them in that order.
      setViewForKey(data.readString(), ObjectWrapperStub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      return true;
    }
    case 2: {
      data.enforceInterface("com.google.android.gms.ads.internal.formats.client.INativeAdViewDelegate");
      ObjectWrapper viewForKey = getViewForKey(data.readString());
      reply.writeNoException();
      // A null view is sent back as a null binder.
      reply.writeStrongBinder((viewForKey != null) ? (viewForKey.asBinder()) : null);
      return true;
    }
    case 3: {
      data.enforceInterface("com.google.android.gms.ads.internal.formats.client.INativeAdViewDelegate");
      // The argument is a binder turned back into an ObjectWrapper before setView runs.
      setView(ObjectWrapperStub.asInterface(data.readStrongBinder()));
      reply.writeNoException();
      return true;
    }
    case 4: {
      data.enforceInterface("com.google.android.gms.ads.internal.formats.client.INativeAdViewDelegate");
      destroy();
      reply.writeNoException();
      return true;
    }
    }
    // Unknown codes fall through to Binder's default handling.
    return super.onTransact(code, data, reply, flags);
  }
}
