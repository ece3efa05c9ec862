/*
 * A RemoteCreator tied to the named implementation class. It turns the binder it gets into a
 * RewardedVideoAdCreator through the stub's asInterface, which yields either a local object or a
 * proxy.
 */
package unnamed;

import android.os.IBinder;

public class RewardedVideoAdCreatorLoader extends RemoteCreator {

    public RewardedVideoAdCreatorLoader()
    {
        super("com.google.android.gms.ads.reward.RewardedVideoAdCreatorImpl");
    }

    @Override
    protected Object createInterface(IBinder binder)
    {
        return wrapBinder(binder);
    }

    protected RewardedVideoAdCreator wrapBinder(IBinder iBinder)
    {
        return RewardedVideoAdCreatorStub.asInterface(iBinder);
    }
}
