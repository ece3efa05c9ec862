/*
 * Declares the binder callbacks of a device scan: found device, finished scan and error code.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.nearby.bootstrap.Device;

public interface ScanListener extends IInterface {

    void onScanFinished() throws RemoteException;

    void onDeviceFound(Device device) throws RemoteException;

    void onError(int errorCode) throws RemoteException;
}
