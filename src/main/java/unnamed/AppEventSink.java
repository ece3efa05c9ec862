/*
 * Binder interface that delivers one app event as a name string and a data string.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface AppEventSink extends IInterface {
   void onAppEvent(String name, String data) throws RemoteException;
}
