package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface with one call that takes a wrapped object, an ad unit config and an int, and
 * returns a binder.
 */
public interface RewardedVideoAdCreator extends IInterface {
    IBinder createRewardedVideoAdCreator(ObjectWrapper objectWrapper, AdUnitConfig adUnitConfig, int i) throws RemoteException;
}
