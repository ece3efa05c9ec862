/*
 * Binder interface for a custom-rendered ad: callers read its title and description, hand it a
 * wrapped view, and report clicks and impressions.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface CustomRenderedAd extends IInterface {
  public String getTitle() throws RemoteException;

  public String getDescription() throws RemoteException;

  public void attachView(ObjectWrapper view) throws RemoteException;

  public void notifyClick() throws RemoteException;

  public void notifyImpression() throws RemoteException;
}
