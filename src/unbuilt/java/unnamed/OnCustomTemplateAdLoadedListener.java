/*
 * Binder interface that reports a loaded custom template ad.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface OnCustomTemplateAdLoadedListener
  extends IInterface
{
  public abstract void onCustomTemplateAdLoaded(NativeCustomTemplateAd paramNativeCustomTemplateAd)
    throws RemoteException;
}
