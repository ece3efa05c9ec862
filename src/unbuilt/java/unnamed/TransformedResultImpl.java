/*
 * Connects a pending result either to a transform, whose output feeds the next
 * TransformedResultImpl in a chain, or to plain callbacks. setResultCallback() stores the pending
 * result and registers this object as its callback once a transformer or callbacks are present.
 * onResult() and onFailure() then route success and failure, all under one shared lock.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.common.api.Status;

public class TransformedResultImpl extends TransformedResult implements ApiResultCallback {

    private ApiResultCallbacks resultCallbacks;

    private PendingApiResult resultCallback;

    private ResultTransform transformer;

    private TransformedResultImpl nextResult;

    private Object lock = new Object();

    /**
     * With neither a transformer nor callbacks there is nowhere to send the result, so nothing is
     * registered.
     */
    private void maybeDeliverResult() {
        if (resultCallback != null && (transformer != null || resultCallbacks != null)) {
            resultCallback.setResultCallback(this);
        }
    }

    /**
     * Releases results that hold resources. A RuntimeException from release() is logged and not
     * rethrown, so routing carries on.
     */
    private void releaseResult(final ApiResult result) {
        if (result instanceof Releasable) {
            try {
                ((Releasable) result).release();
            } catch (final RuntimeException e) {
                Log.w("TransformedResultImpl", "Unable to release " + result, e);
            }
        }
    }

    public void setResultCallback(final PendingApiResult pendingResult) {
        synchronized (lock) {
            this.resultCallback = pendingResult;
            this.maybeDeliverResult();
        }
    }

    @Override
    public void onResult(final ApiResult result) {
        synchronized (this.lock) {
            if (result.getStatus().isSuccess()) {
                if (this.transformer != null) {
                    final PendingApiResult transformed = this.transformer.onSuccess(result);
                    // A null from the transform becomes a failure with status 13, sent down the
                    // same failure path.
                    if (transformed == null) {
                        this.onFailure(new Status(13, "Transform returned null"));
                    } else {
                        nextResult.setResultCallback(transformed);
                    }
                    // The input result is released once the transform has used it, whether or not
                    // the transform returned null.
                    this.releaseResult(result);
                } else if (this.resultCallbacks != null) {
                    // Plain callbacks receive the result without it being released here.
                    this.resultCallbacks.onSuccess(result);
                }
            } else {
                // The failure is forwarded first, then the result is released.
                this.onFailure(result.getStatus());
                this.releaseResult(result);
            }
        }
    }

    public void onFailure(final Status status) {
        // Calls from onResult() re-enter this lock on the same thread, which Java monitors allow.
        synchronized (this.lock) {
            if (this.transformer != null) {
                final Status failureStatus = this.transformer.onFailure(status);
                // The transformer must map a failure to a non-null status, and that status is
                // passed on to the next result in the chain.
                Checks.checkNotNull(failureStatus, "onFailure must not return null");
                nextResult.onFailure(failureStatus);
            } else if (this.resultCallbacks != null) {
                this.resultCallbacks.onFailure(status);
            }
        }
    }
}
