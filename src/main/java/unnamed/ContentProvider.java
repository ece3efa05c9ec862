/*
 * Binder interface whose one call returns a list of shared content items.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface ContentProvider extends IInterface {
   List listSharedContent() throws RemoteException;
}
