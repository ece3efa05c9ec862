/*
 * Client side of the tile-provider binder: getTile writes the interface token and x, y and zoom
 * into a parcel, runs transaction 1 on the remote binder, and reads back an optional Tile.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Tile;

class TileProviderDelegateProxy implements TileProviderDelegate {
    private IBinder remote;

    TileProviderDelegateProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public Tile getTile(int x, int y, int zoom) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
            data.writeInt(x);
            data.writeInt(y);
            data.writeInt(zoom);
            this.remote.transact(1, data, reply, 0);
            // readException rethrows, in this process, an exception the remote side reported,
            // before any result is read.
            reply.readException();
            // The stub writes 1 before a Tile and 0 for null, so a 0 here returns null without
            // reading further.
            if (reply.readInt() != 0) {
                return Tile.CREATOR.fC(reply);
            }
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
