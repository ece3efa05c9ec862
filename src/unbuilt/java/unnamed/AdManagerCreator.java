/*
 * Binder interface that asks a remote side to build an ad manager from a wrapped object, an ad
 * size, an ad unit id, a config and a version, and returns it as a binder; the second form adds
 * one more int.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.AdSizeParcel;

public interface AdManagerCreator extends IInterface {
   IBinder createAdManager(ObjectWrapper wrapper, AdSizeParcel adSize, String adUnitId, AdUnitConfig config, int version) throws RemoteException;

   IBinder createAdManager(ObjectWrapper wrapper, AdSizeParcel adSize, String adUnitId, AdUnitConfig config, int version, int flags) throws RemoteException;
}
