/*
 * Server side of the creator interface, plus the lookup that picks the call path.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RewardedVideoAdCreatorStub extends Binder implements RewardedVideoAdCreator {
    public static RewardedVideoAdCreator asInterface(IBinder binder) {
        // asInterface returns null for a null binder. It returns the object itself when the binder
        // is a same-process RewardedVideoAdCreator, and wraps any other binder in a proxy.
        if (binder == null) {
            return null;
        }
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.reward.client.IRewardedVideoAdCreator");
        return (queryLocalInterface == null || !(queryLocalInterface instanceof RewardedVideoAdCreator)) ? new RewardedVideoAdCreatorProxy(binder) : (RewardedVideoAdCreator) queryLocalInterface;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        IBinder iBinder = null;
        switch (code) {
            // Reads the arguments in the order the proxy writes them: wrapper binder, config
            // binder, int. It then writes a no-exception marker before the result binder, which
            // the proxy's readException expects.
            case 1:
                data.enforceInterface("com.google.android.gms.ads.internal.reward.client.IRewardedVideoAdCreator");
                ObjectWrapper asObjectWrapper = ObjectWrapperStub.asObjectWrapper(data.readStrongBinder());
                AdUnitConfig asAdUnitConfig = AdUnitConfigStub.asAdUnitConfig(data.readStrongBinder());
                int readInt = data.readInt();
                iBinder = createRewardedVideoAdCreator(asObjectWrapper, asAdUnitConfig, readInt);
                reply.writeNoException();
                reply.writeStrongBinder(iBinder);
                return true;
            // Answers a descriptor query with the same name that the proxy writes as its token.
            case IBinder.INTERFACE_TRANSACTION /*1598968902*/:
                reply.writeString("com.google.android.gms.ads.internal.reward.client.IRewardedVideoAdCreator");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
