/*
 * Declares the one-method binder callback that delivers a BleDevicesResult.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.fitness.result.BleDevicesResult;

public interface BleDevicesCallback extends IInterface {
    void onResult(BleDevicesResult result) throws RemoteException;
}
