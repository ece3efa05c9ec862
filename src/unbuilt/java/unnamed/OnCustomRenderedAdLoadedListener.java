/*
 * Binder callback that receives a CustomRenderedAd once it has loaded.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface OnCustomRenderedAdLoadedListener extends IInterface {
  public void onCustomRenderedAdLoaded(CustomRenderedAd ad) throws RemoteException;
}
