/*
 * Service side of the tile-provider binder. asInterface returns a local implementation when the
 * binder lives in this process and otherwise wraps it in a TileProviderDelegateProxy. onTransact
 * answers the descriptor query, and for code 1 reads x, y and zoom, calls the subclass's getTile
 * and writes the result. The reply layout matches what the proxy reads back.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Tile;

public abstract class TileProviderDelegateStub extends Binder implements TileProviderDelegate {
    /**
     * A null binder gives null; a local binder whose interface matches is used directly, so calls
     * skip parceling.
     */
    public static TileProviderDelegate asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
        if ((localInterface != null) && ((localInterface instanceof TileProviderDelegate))) {
            return (TileProviderDelegate) localInterface;
        }
        return new TileProviderDelegateProxy(binder);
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
                reply.writeString("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
                return true;
            case 1:
        }
        // Code 1 reaches here by falling out of the switch; enforceInterface checks that the
        // caller wrote this interface's token first.
        data.enforceInterface("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
        int x = data.readInt();
        int y = data.readInt();
        int zoom = data.readInt();
        Tile tile = getTile(x, y, zoom);
        // writeNoException comes first, because the proxy calls readException before reading the
        // flag and the Tile.
        reply.writeNoException();
        // A 1 followed by the Tile marks a result, and a lone 0 means getTile returned null.
        if (tile != null) {
            reply.writeInt(1);
            tile.writeToParcel(reply, 1);
            return true;
        }
        reply.writeInt(0);
        return true;
    }
}
