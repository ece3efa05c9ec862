/*
 * Creates sign-in clients from a SignInExtras object, passing its Bundle and false as the third
 * constructor argument, without an executor.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

final class InternalSignInClientBuilder extends ConnectionFactory {
    InternalSignInClientBuilder() {
    }

    @Override
    public Connection createConnection(Context context, Looper looper, ClientOptions clientOptions, Object options, ConnectionCallbacks callbacks, ConnectionFailedListener failedListener) {
        // Options must be a SignInExtras, or the cast throws ClassCastException.
        return buildClient(context, looper, clientOptions, (SignInExtras) options, callbacks, failedListener);
    }

    public SignInClientImpl buildClient(Context context, Looper looper, ClientOptions clientOptions, SignInExtras extras, ConnectionCallbacks callbacks, ConnectionFailedListener failedListener) {
        // Null extras throw NullPointerException here, because no default is substituted.
        return new SignInClientImpl(context, looper, false, clientOptions, extras.getExtras(), callbacks, failedListener);
    }
}
