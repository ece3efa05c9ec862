/*
 * Binder interface whose single call takes wrapped view, ad and context objects plus an int hash
 * and returns an IBinder.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ViewTreeBinder extends IInterface {
	IBinder buildViewTree(ObjectWrapper viewWrapper, ObjectWrapper adWrapper, ObjectWrapper contextWrapper, int adViewHash) throws RemoteException;
}
