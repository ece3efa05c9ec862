/*
 * Ties one client, identified by clientId, to a ResolutionFragment. The constructor registers this
 * object for the client's connection failures, and each failure is handed to the fragment's
 * handler as a ConnectionFailureTask. close() removes the registration and disconnects the client.
 * dump() prints a header line, then the client's own dump indented two more spaces.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;

import java.io.FileDescriptor;
import java.io.PrintWriter;

class ClientConnectionListener implements ConnectionFailedListener {

    final ResolutionFragment owner;

    public final int clientId;

    public final SignInApiClientFactory client;

    public final ConnectionFailedListener listener;

    public ClientConnectionListener(final ResolutionFragment owner, final int clientId, final SignInApiClientFactory client, final ConnectionFailedListener googleApiClientOnConnectionFailedListener) {
        this.owner = owner;
        this.clientId = clientId;
        this.client = client;
        this.listener = googleApiClientOnConnectionFailedListener;
        // Registration happens here, so a listener is active from construction until close().
        client.registerConnectionFailedListener(this);
    }

    public void close() {
        this.client.unregisterConnectionFailedListener(this);
        this.client.disconnect();
    }

    @Override
    public void onConnectionFailed(final ConnectionResult result) {
        // Posting to the handler moves failure handling out of the client's callback and onto the
        // handler's thread.
        this.owner.handler.post(new ConnectionFailureTask(owner, this.clientId, result));
    }

    public void dump(final String s, final FileDescriptor fileDescriptor, final PrintWriter printWriter, final String[] array) {
        // Writes a line such as "GoogleApiClient #3:" after the given prefix.
        printWriter.append(s).append("GoogleApiClient #").print(this.clientId);
        printWriter.println(":");
        this.client.dump(s + "  ", fileDescriptor, printWriter, array);
    }
}
