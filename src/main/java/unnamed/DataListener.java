/*
 * Declares a binder interface that delivers either a byte array or an integer error code.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface DataListener extends IInterface {

    void onError(int errorCode) throws RemoteException;

    void onData(byte[] data) throws RemoteException;
}
