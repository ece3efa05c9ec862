/*
 * Binder interface whose single call returns one long from the remote side.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface CorrelationIdProvider extends IInterface {
   long getValue() throws RemoteException;
}
