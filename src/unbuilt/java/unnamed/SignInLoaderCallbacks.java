/*
 * Loader callbacks for the sign-in hub: onCreateLoader builds a SignInLoader with a client from
 * SignInApiClientFactory.createClient. When loading finishes, deliverResult sets the activity's
 * result from SignInHubActivity.a and b and finishes it.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

public class SignInLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    private SignInLoaderCallbacks(SignInHubActivity signInHubActivity) {
        this.hubActivity = signInHubActivity;
    }

    public SignInLoaderCallbacks(SignInHubActivity signInHubActivity, SignInHubCallbacks callbacks) {
        this(signInHubActivity);
    }

    final SignInHubActivity hubActivity;

    /**
     * The result code and data come from the activity, not from the loader or the value passed in.
     */
    public void deliverResult(Loader loader, Void signInResult) {
        this.hubActivity.setResult(SignInHubActivity.a(this.hubActivity), SignInHubActivity.b(this.hubActivity));
        this.hubActivity.finish();
    }

    @Override
    public Loader onCreateLoader(int i, Bundle bundle) {
        return new SignInLoader(this.hubActivity, SignInApiClientFactory.createClient());
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @Override
    public void onLoadFinished(Loader loader, Object obj) {
        deliverResult(loader, (Void) obj);
    }
}
