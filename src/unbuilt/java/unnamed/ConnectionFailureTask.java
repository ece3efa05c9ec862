/*
 * Handles one connection failure on the ResolutionFragment's handler. It records the failing
 * client and result on the fragment, then takes one of four paths. It starts the result's own
 * resolution when yX() is true, shows an error dialog for user-resolvable codes, or shows an
 * updating dialog for code 18 and registers a ServiceUpdateReceiver. Otherwise it reports the
 * failure.
 */
package unnamed;

import android.app.Dialog;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;

class ConnectionFailureTask implements Runnable {

    final ResolutionFragment owner;

    /**
     * Receives the clientId from ClientConnectionListener; it is stored as the fragment's
     * failedClientId and passed to reportFailure().
     */
    private final int errorCode;

    private final ConnectionResult result;

    public ConnectionFailureTask(final ResolutionFragment owner, final int errorCode, final ConnectionResult connectionResult) {
        this.owner = owner;
        this.errorCode = errorCode;
        this.result = connectionResult;
    }

    @Override
    public void run() {
        // Does nothing while the fragment is stopped or already resolving, so a second failure is
        // ignored while one is being handled.
        if (owner.mStarted && !owner.resolving) {
            owner.resolving = true;
            owner.failedClientId = this.errorCode;
            owner.failedResult = this.result;
            if (this.result.yX()) {
                // Example: a fragment at index 0 gives ((0 + 1) << 16) + 1 = 65537, because +
                // binds tighter than <<.
                try {
                    // request code carries the fragment's position in the upper 16 bits
                    this.result.startResolutionForResult(owner.getActivity(), (owner.getActivity().getSupportFragmentManager().getFragments().indexOf(owner) + 1 << 16) + 1);
                } catch (IntentSender.SendIntentException ex) {
                    // If the intent cannot be sent, the fragment's resolution state is reset and
                    // none of the other paths are tried.
                    owner.resetResolution();
                }
            } else if (ResolutionFragment.apiAvailability.isUserResolvableError(this.result.getErrorCode())) {
                ContextUtil.showErrorDialog(this.result.getErrorCode(), owner.getActivity(), owner, 2, owner);
            } else if (this.result.getErrorCode() == 18) {
                final Dialog dialog = ResolutionFragment.apiAvailability.createUpdatingDialog(owner.getActivity(), owner);
                // The receiver gets a DialogDismissCallback so this dialog is dismissed when its
                // onCancel() runs.
                owner.updateReceiver = ServiceUpdateReceiver.register(owner.getActivity().getApplicationContext(), new DialogDismissCallback(this, dialog));
            } else {
                owner.reportFailure(this.errorCode, this.result);
            }
        }
    }
}
