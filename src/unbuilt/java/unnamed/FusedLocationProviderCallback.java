/*
 * Binder interface with one call, onResult, which delivers a FusedLocationProviderResult and may
 * throw RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.location.internal.FusedLocationProviderResult;

public interface FusedLocationProviderCallback
    extends IInterface
{

    public abstract void onResult(FusedLocationProviderResult fusedlocationproviderresult)
        throws RemoteException;
}
