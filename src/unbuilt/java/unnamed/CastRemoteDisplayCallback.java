/*
 * MediaRouter.Callback subclass that overrides none of the callback methods and only stores the
 * CastRemoteDisplayLocalService passed in.
 */
package unnamed;

import android.support.v7.media.MediaRouter;

import com.google.android.gms.cast.CastRemoteDisplayLocalService;

public class CastRemoteDisplayCallback
extends MediaRouter.Callback {
    final CastRemoteDisplayLocalService service;

    public CastRemoteDisplayCallback(CastRemoteDisplayLocalService castRemoteDisplayLocalService) {
        this.service = castRemoteDisplayLocalService;
    }
}
