/*
 * Holds one asynchronous Result that is set once and handed out once. postResult, setFailedResult
 * and cancel all reach setResult. setResult opens readyLatch, posts the result through
 * ResultHandler to the ResultListener if one is set, and tells each queued StatusListener the
 * status. Listeners added later are served at once, and a result arriving after cancel or after a
 * failed result is released instead. Subclasses supply createFailedResult and may override
 * onResultTaken.
 */
package unnamed;

import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

public abstract class PendingResultBase extends PendingResult {
    private final Object lock = new Object();
    private final CountDownLatch readyLatch = new CountDownLatch(1);
    private final ArrayList callbacks = new ArrayList();
    protected final ResultHandler handler;
    private Integer sessionId;
    private ResultListener resultCallback;
    private volatile Result result;
    private volatile boolean consumed;
    private boolean cancelled;
    private boolean resultSet;
    private volatile TransformedResultImpl chainedResult;
    private Cancelable cancelable;

    protected PendingResultBase(Looper looper) {
        this.handler = new ResultHandler(looper);
    }

    /**
     * The result must be ready and not yet consumed; it is handed out once, and the stored result
     * and callback are cleared. onResultTaken runs after this method's synchronized block.
     */
    private Result takeResult() {
        Result taken;
        synchronized (this.lock) {
            Preconditions.checkState(!this.consumed, "Result has already been consumed.");
            Preconditions.checkState(this.isReady(), "Result is not ready.");
            taken = this.result;
            this.result = null;
            this.resultCallback = null;
            this.consumed = true;
        }
        onResultTaken();
        return taken;
    }

    /**
     * Callers hold lock. The status is read before takeResult, because takeResult sets result to
     * null. A cancelled result is not posted to the listener, but queued status listeners are told
     * in every case and then dropped.
     */
    private void setResult(Result newResult) {
        this.result = newResult;
        this.cancelable = null;
        this.readyLatch.countDown();
        Status status = this.result.getStatus();
        if (this.resultCallback != null) {
            // Pending timeout messages are removed only when there is a listener to deliver to.
            this.handler.removeTimeoutMessage();
            if (!this.cancelled) {
                ResultHandler target = this.handler;
                ResultListener listener = this.resultCallback;
                Result taken = this.takeResult();
                target.postResult(listener, taken);
            }
        }

        Iterator iterator = this.callbacks.iterator();

        while (iterator.hasNext()) {
            StatusListener statusListener = (StatusListener) iterator.next();
            statusListener.onStatus(status);
        }

        this.callbacks.clear();
    }

    protected void onResultTaken() {
    }

    @Override
    public final void addResultListener(StatusListener listener) {
        // A listener added once the result is ready is called right away on the calling thread;
        // otherwise it waits for setResult.
        Preconditions.checkState(!this.consumed, "Result has already been consumed.");
        Preconditions.checkArgument(listener != null, "Callback cannot be null.");
        synchronized (this.lock) {
            if (this.isReady()) {
                listener.onStatus(this.result.getStatus());
            } else {
                this.callbacks.add(listener);
            }
        }
    }

    @Override
    public final void setResultCallback(ResultListener listener) {
        Preconditions.checkState(!this.consumed, "Result has already been consumed.");
        synchronized (this.lock) {
            // A cancelled result ignores the listener. A ready result is taken and posted now;
            // otherwise the listener is stored for setResult.
            Preconditions.checkState(this.chainedResult == null, "Cannot set callbacks if then() has been called.");
            if (!this.isCanceled()) {
                if (this.isReady()) {
                    this.handler.postResult(listener, this.takeResult());
                } else {
                    this.resultCallback = listener;
                }
            }
        }
    }


    public void cancel() {
        synchronized (this.lock) {
            // Only the first cancel before consumption acts. It cancels the remote operation if
            // one is set, ignoring RemoteException, releases the current result, and sets a failed
            // result with RESULT_CANCELED so status listeners hear of it.
            if ((!this.cancelled) && (!this.consumed)) {
                if (this.cancelable != null) {

                    try {
                        this.cancelable.cancel();
                    } catch (RemoteException ignored) {
                        ;
                    }
                }

                release2(this.result);
                this.resultCallback = null;
                this.cancelled = true;
                this.setResult(this.createFailedResult(Status.RESULT_CANCELED));
            }

        }
    }

    /**
     * Only Holder results are released; a RuntimeException from release is logged and not thrown.
     */
    public static void release2(Result result) {
        if (result instanceof Holder) {
            try {
                ((Holder) result).release();
            } catch (RuntimeException e) {
                Log.w("BasePendingResult", "Unable to release " + result, e);
            }
        }

    }


    public final void postResult(Result newResult) {
        synchronized (this.lock) {
            // After cancel or setFailedResult, a late result is released instead of stored.
            // Otherwise, setting a result twice or after consumption throws.
            if (!this.resultSet && !this.cancelled) {
                Preconditions.checkState(!this.isReady(), "Results have already been set");
                Preconditions.checkState(!this.consumed, "Result has already been consumed");
                this.setResult(newResult);
            } else {
                release2(newResult);
            }

        }
    }

    protected abstract Result createFailedResult(Status status);

    public final void setFailedResult(Status status) {
        synchronized (this.lock) {
            // Does nothing once the result is ready. resultSet is raised after posting, so a real
            // result arriving later is released by postResult.
            if (!this.isReady()) {
                this.postResult(this.createFailedResult(status));
                this.resultSet = true;
            }

        }
    }

    public boolean isCanceled() {
        synchronized (this.lock) {
            return this.cancelled;
        }
    }

    public final boolean isReady() {
        // Ready means the latch has been counted down, which setResult does before it notifies
        // anyone.
        return this.readyLatch.getCount() == 0L;
    }

    @Override
    public Integer getSessionId() {
        return this.sessionId;
    }
}
