/*
 * Passes identity-provider sign-in outcomes to the hub activity. An error and a null result intent
 * both call SignInHubActivity.a with 4 after a warning log. A non-null intent is forwarded through
 * the intent overload, and cancelling sets result 0 (Activity.RESULT_CANCELED) and finishes the
 * activity.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

public class SignInHubCallbacks implements IdpSignInCallback {
    final SignInHubActivity hubActivity;

    public SignInHubCallbacks(SignInHubActivity hubActivity) {
        this.hubActivity = hubActivity;
    }

    @Override
    public void onError(Exception exception) {
        // The exception's message is added only when both the exception and its message are
        // non-null.
        Log.w("AuthSignInClient", "Idp signin failed!" + (((exception == null || exception.getMessage() == null) ? "" : " " + exception.getMessage())));
        SignInHubActivity.a(this.hubActivity, 4);
    }

    @Override
    public void onIntentResult(Intent intent) {
        if (intent != null) {
            SignInHubActivity.a(this.hubActivity, intent);
        } else {
            Log.w("AuthSignInClient", "Idp signin failed!");
            SignInHubActivity.a(this.hubActivity, 4);
        }
    }

    @Override
    public void onCancelled() {
        this.hubActivity.setResult(0);
        this.hubActivity.finish();
    }
}
