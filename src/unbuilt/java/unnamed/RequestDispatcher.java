package unnamed;

import com.google.android.gms.internal.zzk;

/**
 * Declares three dispatch entry points, each taking a zzk together with a Response, a Response and
 * a Runnable, or a TrackerBase.
 */
public interface RequestDispatcher {

    void dispatchRequest(final zzk p0, final Response p1);

    void dispatchRequestThen(final zzk p0, final Response p1, final Runnable p2);

    void dispatchEvent(final zzk p0, final TrackerBase p1);

}
