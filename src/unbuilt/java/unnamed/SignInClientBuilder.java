/*
 * Creates sign-in clients from SignInSettings for the public sign-in Api. It falls back to
 * SignInSettings.defaultSettings when no settings are given. Each client gets true as its third
 * constructor argument and a new single-thread executor.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import java.util.concurrent.Executors;

final class SignInClientBuilder extends ConnectionFactory {
    SignInClientBuilder() {
    }

    @Override
    public Connection createConnection(Context context, Looper looper, ClientOptions clientOptions, Object options, ConnectionCallbacks callbacks, ConnectionFailedListener failedListener) {
        // Options must be a SignInSettings or null; any other type throws ClassCastException.
        return buildClient(context, looper, clientOptions, (SignInSettings) options, callbacks, failedListener);
    }

    public SignInClientImpl buildClient(Context context, Looper looper, ClientOptions clientOptions, SignInSettings settings, ConnectionCallbacks callbacks, ConnectionFailedListener failedListener) {
        if (settings == null) {
            settings = SignInSettings.defaultSettings;
        }

        // A new executor is made per client, so clients never share a worker thread.
        return new SignInClientImpl(context, looper, true, clientOptions, settings, callbacks, failedListener, Executors.newSingleThreadExecutor());
    }
}
