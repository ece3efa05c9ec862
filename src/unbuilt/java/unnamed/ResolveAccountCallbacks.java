/*
 * Binder interface with one callback that receives a ResolveAccountResponse and may throw
 * RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.internal.ResolveAccountResponse;

public interface ResolveAccountCallbacks extends IInterface
{
	void onResolved(ResolveAccountResponse response) throws RemoteException;
}
