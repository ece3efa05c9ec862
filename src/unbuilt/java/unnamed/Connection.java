/*
 * Contract for a connection. It covers setting a listener and a client, optionally with a scope
 * set, disconnecting, and dumping state to a writer. It also answers whether it is connected and
 * needs sign-in or an account, and supplies the sign-in Intent and an IBinder.
 */
package unnamed;

import android.content.Intent;
import android.os.IBinder;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;

public interface Connection {

   void setConnectionListener(ConnectionListener listener);

   void setClient(ClientCallbacks client);

   void setClientWithScopes(ClientCallbacks client, Set scopes);

   void disconnect();

   void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);

   boolean isConnected();

   boolean requiresSignIn();

   boolean requiresAccount();

   Intent getSignInIntent();

   IBinder getBinder();
}
