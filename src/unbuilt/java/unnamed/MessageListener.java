/*
 * Binder interface with two callbacks, one when a message is found and one when it is lost.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.nearby.messages.internal.MessageWrapper;

public interface MessageListener extends IInterface {
    void onMessageFound(MessageWrapper messageWrapper) throws RemoteException;

    void onMessageLost(MessageWrapper messageWrapper) throws RemoteException;
}
