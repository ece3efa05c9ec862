/*
 * Binder interface for a native ad image, giving its URI, scale factor and a wrapped image object.
 */
package unnamed;

import android.net.Uri;
import android.os.IInterface;
import android.os.RemoteException;

public interface NativeAdImage extends IInterface {
  public Uri getUri() throws RemoteException;

  public double getScale() throws RemoteException;

  public ObjectWrapper getImage() throws RemoteException;
}
