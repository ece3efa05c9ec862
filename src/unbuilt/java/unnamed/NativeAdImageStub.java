/*
 * Server side of NativeAdImage. onTransact checks the descriptor, calls the subclass's getImage,
 * getUri or getScale, and writes the result in the layout NativeAdImageProxy reads. asInterface
 * returns the local object for an in-process binder and a NativeAdImageProxy otherwise.
 */
package unnamed;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class NativeAdImageStub extends Binder implements NativeAdImage {
  public NativeAdImageStub() {
    attachInterface(this,
        "com.google.android.gms.ads.internal.formats.client.INativeAdImage");
  }

  /**
   * A null binder gives null; only a local object that is a NativeAdImage is returned without a
   * proxy.
   */
  public static NativeAdImage asInterface(IBinder obj) {
    NativeAdImage result = null;
    if (obj != null) {
      IInterface iInterface = obj
          .queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeAdImage");
      if ((iInterface != null) && (iInterface instanceof NativeAdImage))
        result = (NativeAdImage) iInterface;
      else
        result = new NativeAdImageProxy(obj);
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
      reply.writeString("com.google.android.gms.ads.internal.formats.client.INativeAdImage");
      return true;
    }
    case 1: {
      data.enforceInterface("com.google.android.gms.ads.internal.formats.client.INativeAdImage");
      ObjectWrapper image = getImage();
      reply.writeNoException();
      // A null image is sent as a null binder.
      reply.writeStrongBinder((image != null) ? image.asBinder() : null);
      return true;
    }
    case 2: {
      data.enforceInterface("com.google.android.gms.ads.internal.formats.client.INativeAdImage");
      Uri uri = getUri();
      reply.writeNoException();
      // The int flag lets the proxy tell a null Uri from a present one; writeToParcel flag 1 is
      // Parcelable.PARCELABLE_WRITE_RETURN_VALUE.
      if (uri != null) {
        reply.writeInt(1);
        uri.writeToParcel(reply, 1);
      } else {
        reply.writeInt(0);
      }
      return true;
    }
    case 3: {
      data.enforceInterface("com.google.android.gms.ads.internal.formats.client.INativeAdImage");
      double scale = getScale();
      reply.writeNoException();
      reply.writeDouble(scale);
      return true;
    }
    }
    // Unknown codes fall through to Binder's default handling.
    return super.onTransact(code, data, reply, flags);
  }
}
