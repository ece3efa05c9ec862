/*
 * Binder interface that builds a settings manager from a wrapped object and a version int,
 * returned as a binder.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface MobileAdsSettingManagerCreator extends IInterface {
   IBinder createSettingManager(ObjectWrapper wrapper, int version) throws RemoteException;
}
