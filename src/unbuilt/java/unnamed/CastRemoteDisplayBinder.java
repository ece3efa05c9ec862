/*
 * Binder that keeps a reference to the CastRemoteDisplayLocalService it was built for; the public
 * constructor also takes a CastRemoteDisplayCallback and delegates to the private one.
 */
package unnamed;

import android.os.Binder;

import com.google.android.gms.cast.CastRemoteDisplayLocalService;

public class CastRemoteDisplayBinder
extends Binder {
    final CastRemoteDisplayLocalService service;

    private CastRemoteDisplayBinder(CastRemoteDisplayLocalService castRemoteDisplayLocalService) {
        this.service = castRemoteDisplayLocalService;
    }

    public CastRemoteDisplayBinder(CastRemoteDisplayLocalService castRemoteDisplayLocalService, CastRemoteDisplayCallback callback) {
        this(castRemoteDisplayLocalService);
    }
}
