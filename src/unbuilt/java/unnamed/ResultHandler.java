/*
 * Handler that delivers results on its Looper. postResult queues a what-1 message holding the
 * listener and result, and handleMessage passes it to deliverResult; a what-2 message carrying a
 * PendingResultBase fails that result with RESULT_TIMEOUT.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Pair;

import com.google.android.gms.common.api.Status;

public class ResultHandler extends Handler {
    public ResultHandler(Looper looper) {
        super(looper);
    }

    /**
     * Uses the main looper.
     */
    public ResultHandler() {
        this(Looper.getMainLooper());
    }

    /**
     * Drops queued timeout messages; PendingResultBase calls this before delivering a result.
     */
    public void removeTimeoutMessage() {
        this.removeMessages(2);
    }

    public void postResult(ResultListener listener, Result result) {
        this.sendMessage(this.obtainMessage(1, new Pair(listener, result)));
    }

    protected void deliverResult(ResultListener listener, Result result) {
        try {
            listener.onResult(result);
        } catch (RuntimeException e) {
            PendingResultBase.release2(result);
            throw e;
        }
    }

    // 1 delivers a result to its listener, 2 fails the pending result with a timeout
    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                Pair pair = (Pair) message.obj;
                this.deliverResult((ResultListener) pair.first, (Result) pair.second);
                break;
            case 2:
                ((PendingResultBase) message.obj).setFailedResult(Status.RESULT_TIMEOUT);
                break;
            default:
                Log.wtf("BasePendingResult", "Don't know how to handle message: " + message.what, new Exception());
        }

    }
}
