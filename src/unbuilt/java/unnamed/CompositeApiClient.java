/*
 * Combines two ApiClients behind one ConnectionManager. authClient holds the clients that require
 * sign-in, unauthClient holds the rest, and each request is routed by its ClientKey through
 * clientsByApi. Each inner client reports through a listener that, under the shared lock, writes
 * authResult or unauthResult and calls updateState; once both results allow a decision,
 * updateState reports success or failure. callbackMode decides who is told: 2, set by connect,
 * notifies the SessionHost and flushes pending callbacks; 1, set by registerPending, only flushes.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;

public class CompositeApiClient implements ConnectionManager {
    /**
     * Maps each ClientKey to the inner ApiClient that serves it; the end of the constructor fills
     * it.
     */
    private final Map clientsByApi = new ArrayMap();
    /**
     * Callbacks waiting for the sign-in connection. They are held weakly, so any that are no
     * longer referenced elsewhere drop out without a flush.
     */
    private final Set pendingRequests = Collections.newSetFromMap(new WeakHashMap());
    /**
     * Shared with both inner clients and both listeners; the listeners and the locked methods use
     * it around the results and callbackMode.
     */
    final Lock lock;
    private final Context mContext;
    private final SessionHost sessionHost;
    private final Looper looper;
    /**
     * The last client seen that requires an account, or null; it is the source of the sign-in
     * intent.
     */
    private final Connection signInClient;
    final ApiClient unauthClient;
    final ApiClient authClient;
    private Bundle connectionHint;
    /**
     * Outcome recorded by AuthListener2; null means not yet known.
     */
    ConnectionResult authResult = null;
    /**
     * Outcome recorded by UnauthListener; null means not yet known.
     */
    ConnectionResult unauthResult = null;
    /**
     * Counts suspensions for onDisconnected.
     */
    private final AtomicInteger callbackCount = new AtomicInteger(0);

    private int callbackMode = 0;


    public CompositeApiClient(Context context, SessionHost sessionHost, Lock lock, Looper looper, ClientSettings settings, Map clients, ClientOptions options, Map apiTypes, ConnectionFactory factory, ArrayList clientCallbacks) {
        this.mContext = context;
        this.sessionHost = sessionHost;
        this.lock = lock;
        this.looper = looper;
        Connection accountClient = null;
        ArrayMap signInClients = new ArrayMap();
        ArrayMap otherClients = new ArrayMap();
        // Clients are split by requiresSignIn. If several clients require an account, the last one
        // iterated is kept.
        Iterator clientKeys = clients.keySet().iterator();

        ClientKey key;
        while (clientKeys.hasNext()) {
            key = (ClientKey) clientKeys.next();
            Connection client = (Connection) clients.get(key);
            if (client.requiresAccount()) {
                accountClient = client;
            }

            if (client.requiresSignIn()) {
                signInClients.put(key, client);
            } else {
                otherClients.put(key, client);
            }
        }

        this.signInClient = accountClient;
        // At least one client that requires sign-in is needed.
        if (signInClients.isEmpty()) {
            throw new IllegalStateException("CompositeGoogleApiClient should not be used without any APIs that require sign-in.");
        }
        ArrayMap signInApis = new ArrayMap();
        ArrayMap otherApis = new ArrayMap();
        Iterator apis = apiTypes.keySet().iterator();

        // Each API joins its client's group; an API whose key has no client throws.
        while (apis.hasNext()) {
            Api api = (Api) apis.next();
            key = api.getClientKey();
            if (signInClients.containsKey(key)) {
                signInApis.put(api, apiTypes.get(api));
            } else {
                if (!otherClients.containsKey(key)) {
                    throw new IllegalStateException("Each API in the apiTypeMap must have a corresponding client in the clients map.");
                }

                otherApis.put(api, apiTypes.get(api));
            }
        }

        ArrayList signInCallbacks = new ArrayList();
        ArrayList otherCallbacks = new ArrayList();
        Iterator callbackIterator = clientCallbacks.iterator();

        // Each callback adapter joins its API's group; an adapter whose API is in neither group
        // throws.
        while (callbackIterator.hasNext()) {
            ClientCallbackAdapter adapter = (ClientCallbackAdapter) callbackIterator.next();
            if (signInApis.containsKey(adapter.api)) {
                signInCallbacks.add(adapter);
            } else {
                if (!otherApis.containsKey(adapter.api)) {
                    throw new IllegalStateException("Each ClientCallbacks must have a corresponding API in the apiTypeMap");
                }

                otherCallbacks.add(adapter);
            }
        }

        // The listeners are crossed. AuthListener2 is given to unauthClient yet writes authResult,
        // and UnauthListener is given to authClient yet writes unauthResult. Only authClient gets
        // the options and the ConnectionFactory.
        AuthListener2 authListener = new AuthListener2(this);
        this.unauthClient = new ApiClient(context, this.sessionHost, lock, looper, settings, otherClients, null, otherApis, null, otherCallbacks, authListener);
        UnauthListener unauthListener = new UnauthListener(this);
        this.authClient = new ApiClient(context, this.sessionHost, lock, looper, settings, signInClients, options, signInApis, factory, signInCallbacks, unauthListener);
        Iterator keys = otherClients.keySet().iterator();

        // Keys of non-sign-in clients route to unauthClient, and sign-in keys route to authClient.
        while (keys.hasNext()) {
            key = (ClientKey) keys.next();
            this.clientsByApi.put(key, this.unauthClient);
        }

        keys = signInClients.keySet().iterator();

        while (keys.hasNext()) {
            key = (ClientKey) keys.next();
            this.clientsByApi.put(key, this.authClient);
        }

    }

    /**
     * Both results are cleared before connecting, so updateState waits for fresh reports from both
     * listeners.
     */
    private void resetAndConnect() {
        this.unauthResult = null;
        this.authResult = null;
        this.unauthClient.connect();
        this.authClient.connect();
    }

    /**
     * Called by the listeners under the lock. authResult success with unauthResult success or
     * error code 4 reports success. authResult success with another unauthResult failure flushes
     * in mode 1, and otherwise reports that failure and disconnects unauthClient. authResult
     * failure with unauthResult success disconnects authClient and reports authResult. If both
     * failed, the result from the higher-priority client is reported, with authResult winning a
     * tie; for example, auth priority 1 and unauth priority 2 report unauthResult. Any other mix,
     * such as one result still null, waits.
     */
    final void updateState() {
        if (isSuccessful(this.authResult)) {
            if (!isSuccessful(this.unauthResult) && !this.isAccessDenied()) {
                if (this.unauthResult != null) {
                    if (this.callbackMode == 1) {
                        this.flushPendingCallbacks();
                    } else {
                        this.invokeFailureCallbacks(this.unauthResult);
                        this.unauthClient.disconnect();
                    }
                }
            } else {
                this.invokeSuccessCallbacks();
            }
        } else if (this.authResult != null && isSuccessful(this.unauthResult)) {
            this.authClient.disconnect();
            this.invokeFailureCallbacks(this.authResult);
        } else if (this.authResult != null && this.unauthResult != null) {
            ConnectionResult reported = this.authResult;
            if (this.authClient.priority < this.unauthClient.priority) {
                reported = this.unauthResult;
            }

            this.invokeFailureCallbacks(reported);
        }

    }

    private void invokeSuccessCallbacks() {
        // Mode 2 falls through into 1: the session is notified with the merged hint, and then
        // pending callbacks flush.
        switch (this.callbackMode) {
            case 2:
                this.sessionHost.notifySuccess(this.connectionHint);
            case 1:
                this.flushPendingCallbacks();
                break;
            default:
                Log.wtf("CompositeGAC", "Attempted to call success callbacks in CALLBACK_MODE_NONE. Callbacks should be disabled via GmsClientSupervisor", new Exception());
        }

        // Resetting to 0 means each connect or registerPending is reported only once.
        this.callbackMode = 0;
    }

    private void flushPendingCallbacks() {
        Iterator iterator = this.pendingRequests.iterator();

        while (iterator.hasNext()) {
            PendingCallback pending = (PendingCallback) iterator.next();
            pending.onFlushed();
        }

        // The set is cleared after all entries are notified, so each callback is flushed once.
        this.pendingRequests.clear();
    }

    private boolean isAccessDenied() {
        // Only unauthResult is checked for error code 4, yet the check gates requests for sign-in
        // APIs.
        return this.unauthResult != null && this.unauthResult.getErrorCode() == 4;
    }

    private PendingIntent createSignInIntent() {
        // Returns null without an account client; the session id serves as the request code.
        return this.signInClient == null ? null : PendingIntent.getActivity(this.mContext, this.sessionHost.getSessionId(), this.signInClient.getSignInIntent(), 134217728);
    }

    final void onDisconnected(ApiClient client, int cause) {
        // The session is told on every second suspension, starting with the first. The first
        // call sees 0 and notifies; the second sees 1 and does not. Both results are then
        // cleared, so the next connection decides afresh.
        if (this.callbackCount.getAndIncrement() % 2 == 0) {
            this.sessionHost.notifySuspended(cause);
        }

        client.onConnectionSuspended(cause);
        this.unauthResult = null;
        this.authResult = null;
    }

    private boolean isAuthApi(ApiRequest request) {
        // Throws when the request's key was not configured; returns true when the key routes to
        // authClient.
        ClientKey key = request.getClientKey();
        Preconditions.checkArgument(this.clientsByApi.containsKey(key), "GoogleApiClient is not configured to use the API required for this call.");
        return ((ApiClient) this.clientsByApi.get(key)).equals(this.authClient);
    }

    private void invokeFailureCallbacks(ConnectionResult result) {
        switch (this.callbackMode) {
            case 2:
                this.sessionHost.notifyFailure(result);
            case 1:
                this.flushPendingCallbacks();
                break;
            default:
                Log.wtf("CompositeGAC", "Attempted to call failure callbacks in CALLBACK_MODE_NONE. Callbacks should be disabled via GmsClientSupervisor", new Exception());
        }

        this.callbackMode = 0;
    }

    private static boolean isSuccessful(ConnectionResult result) {
        return result != null && result.isSuccess();
    }

    final void mergeConnectionHint(Bundle hint) {
        // The first hint is kept as the stored bundle, even if it is null. Later non-null hints
        // are copied into that same object.
        if (this.connectionHint == null) {
            this.connectionHint = hint;
        } else if (hint != null) {
            this.connectionHint.putAll(hint);
        }

    }

    public boolean isAuthConnected() {
        return this.authClient.isConnected();
    }

    @Override
    public ApiRequest execute(ApiRequest request) {
        // Sign-in mode 1 is rejected outright.
        if (request.getSignInMode() == 1) {
            throw new IllegalStateException("ReportingServices.getReportingState is not supported with SIGN_IN_MODE_OPTIONAL.");
        } else {
            if (this.isAuthApi(request)) {
                // Once error code 4 is recorded, sign-in requests fail at once with status 4. The
                // status carries the sign-in intent, which may be null, and the request never
                // reaches authClient.
                if (this.isAccessDenied()) {
                    request.setFailure(new Status(4, null, this.createSignInIntent()));
                } else {
                    request = this.authClient.execute(request);
                }
            } else {
                request = this.unauthClient.execute(request);
            }

            return request;
        }
    }

    @Override
    public boolean registerPending(PendingCallback callback) {
        this.lock.lock();

        try {
            // Returns false, without keeping the callback, when the composite is neither
            // connecting nor connected, or when authClient is already connected.
            if (!this.isConnecting() && !this.isConnected() || this.isAuthConnected()) {
                return false;
            }

            this.pendingRequests.add(callback);
            // Mode 2 stays as it is, so a full connect still notifies the session.
            if (this.callbackMode == 0) {
                this.callbackMode = 1;
            }

            // authClient's listener writes unauthResult, so clearing it makes updateState wait for
            // this new attempt.
            this.unauthResult = null;
            this.authClient.connect();
        } finally {
            this.lock.unlock();
        }

        return true;
    }

    @Override
    public ApiRequest enqueue(ApiRequest request) {
        // Same routing as execute, without the sign-in mode check.
        if (this.isAuthApi(request)) {
            if (this.isAccessDenied()) {
                request.setFailure(new Status(4, null, this.createSignInIntent()));
            } else {
                request = this.authClient.enqueue(request);
            }
        } else {
            request = this.unauthClient.enqueue(request);
        }

        return request;
    }

    @Override
    public void connect() {
        this.callbackMode = 2;
        this.resetAndConnect();
    }

    @Override
    public void disconnect() {
        // Results and mode are cleared before both clients disconnect. Pending callbacks are
        // flushed even though no connection result arrived.
        this.unauthResult = null;
        this.authResult = null;
        this.callbackMode = 0;
        this.unauthClient.disconnect();
        this.authClient.disconnect();
        this.flushPendingCallbacks();
    }

    @Override
    public void dump(String prefix, FileDescriptor descriptor, PrintWriter writer, String[] args) {
        // Each inner client is dumped under its label with an extra two-space indent.
        writer.append(prefix).append("authClient").println(":");
        this.authClient.dump(prefix + "  ", descriptor, writer, args);
        writer.append(prefix).append("unauthClient").println(":");
        this.unauthClient.dump(prefix + "  ", descriptor, writer, args);
    }

    @Override
    public boolean isConnected() {
        this.lock.lock();

        try {
            // Being connected needs unauthClient connected plus one of these: authClient
            // connected, error code 4, or mode 1.
            if (this.unauthClient.isConnected() && (this.isAuthConnected() || this.isAccessDenied() || this.callbackMode == 1)) {
                return true;
            }

            return false;
        } finally {
            this.lock.unlock();
        }
    }

    public boolean isConnecting() {
        this.lock.lock();

        try {
            // Connecting means unauthClient is connecting, or authClient is connecting while mode
            // is 2. An authClient attempt started by registerPending in mode 1 does not count.
            if (!this.unauthClient.isConnecting()) {
                if (!this.authClient.isConnecting() || this.callbackMode != 2) {
                    return false;
                }
                return true;
            }
            return true;
        } finally {
            this.lock.unlock();
        }

    }
}
