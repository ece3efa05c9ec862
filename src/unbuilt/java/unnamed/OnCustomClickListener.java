/*
 * Binder interface that reports a click on a custom template ad, with a string argument.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface OnCustomClickListener
  extends IInterface
{
  public abstract void onCustomClick(NativeCustomTemplateAd paramNativeCustomTemplateAd, String paramString)
    throws RemoteException;
}
