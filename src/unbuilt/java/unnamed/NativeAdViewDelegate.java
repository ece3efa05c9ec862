/*
 * Binder interface for an ad view delegate: views are stored and fetched by string key, a single
 * view is set, and the delegate can be destroyed.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface NativeAdViewDelegate extends IInterface {
  public void setViewForKey(String key, ObjectWrapper view) throws RemoteException;

  public ObjectWrapper getViewForKey(String key) throws RemoteException;

  public void setView(ObjectWrapper adDelegate) throws RemoteException;

  public void destroy() throws RemoteException;
}
