/*
 * Binder-side base for a location listener: asInterface turns an IBinder into a LocationListener,
 * and onTransact unpacks incoming calls into onLocationChanged, which subclasses implement.
 */
package unnamed;

import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class LocationListenerStub extends Binder implements LocationListener {
    /**
     * A null binder gives null; a binder in this process with the matching descriptor is returned
     * directly; any other binder is wrapped in a LocationListenerProxy.
     */
    public static LocationListener asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.location.ILocationListener");
        if ((localInterface != null) && ((localInterface instanceof LocationListener))) {
            return (LocationListener) localInterface;
        }
        return new LocationListenerProxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
            default:
                return super.onTransact(code, data, reply, flags);
            // interface descriptor query
            case 1598968902:
                reply.writeString("com.google.android.gms.location.ILocationListener");
                return true;
            case 1:
        }
        // Code 1 falls out of the switch to here; a leading int of 0 means a null Location,
        // otherwise a Location follows.
        data.enforceInterface("com.google.android.gms.location.ILocationListener");
        Location location = data.readInt() != 0 ? Location.CREATOR.createFromParcel(data) : null;
        onLocationChanged(location);
        return true;
    }
}
