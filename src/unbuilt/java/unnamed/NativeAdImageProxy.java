/*
 * Client side of the NativeAdImage Binder. Each method writes the interface token into a fresh
 * parcel, sends a transaction (code 1 for getImage, 2 for getUri, 3 for getScale), rethrows any
 * remote exception through readException, then reads the result. Both parcels go back to the pool
 * in finally, even when the call throws.
 */
package unnamed;

import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class NativeAdImageProxy implements NativeAdImage {
  private IBinder remoteBinder;

  NativeAdImageProxy(IBinder remoteBinder) {
    this.remoteBinder = remoteBinder;
  }

  public IBinder asBinder() {
    return remoteBinder;
  }

  public Uri getUri() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
          data.writeInterfaceToken("com.google.android.gms.ads.internal.formats.client.INativeAdImage");
          // Flag 0 makes this a blocking call that waits for the reply.
          remoteBinder.transact(2, data, reply, 0);
          reply.readException();
          // The stub writes 1 and then the Uri, or 0 for null, so the flag must be read before the
          // Uri.
          return (0 != reply.readInt()) ? Uri.CREATOR.createFromParcel(reply) : null;
      } finally {
          reply.recycle();
          data.recycle();
      }
  }

  public double getScale() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
          data.writeInterfaceToken("com.google.android.gms.ads.internal.formats.client.INativeAdImage");
          remoteBinder.transact(3, data, reply, 0);
          reply.readException();
          double result = reply.readDouble();
          return result;
      } finally{
          reply.recycle() ; data.recycle() ;
      }
  }

  public ObjectWrapper getImage() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
          data.writeInterfaceToken("com.google.android.gms.ads.internal.formats.client.INativeAdImage");
          remoteBinder.transact(1, data, reply, 0);
          reply.readException();
          // A null binder in the reply is turned into an ObjectWrapper by
          // ObjectWrapperStub.asInterface, matching how the stub writes a null image.
          ObjectWrapper result = ObjectWrapperStub.asInterface(reply.readStrongBinder());
          return result;
      } finally {
          reply.recycle() ; data.recycle() ;
      }
  }

}
