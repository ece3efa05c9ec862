/*
 * Binder interface for handing a received content result to an app and for mapping one string to
 * another.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.nearby.sharing.AppContentReceivedResult;

public interface AppContentReceiver extends IInterface {
   void deliverContent(AppContentReceivedResult result) throws RemoteException;

   String resolveContent(String value) throws RemoteException;
}
