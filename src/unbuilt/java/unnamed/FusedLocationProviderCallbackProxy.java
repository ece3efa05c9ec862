/*
 * Client side of the callback: onResult packs the interface token, a 1 or 0 presence flag and then
 * the result itself, and sends them as transaction code 1 to the remote binder.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.location.internal.FusedLocationProviderResult;

class FusedLocationProviderCallbackProxy
    implements FusedLocationProviderCallback
{

    private IBinder remote;

    FusedLocationProviderCallbackProxy(IBinder ibinder)
    {
        remote = ibinder;
    }

    @Override
    public IBinder asBinder()
    {
        return remote;
    }

    @Override
    public void onResult(FusedLocationProviderResult fusedlocationproviderresult)
        throws RemoteException
    {
        Parcel parcel = Parcel.obtain();
        try
        {
            parcel.writeInterfaceToken("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
            if(fusedlocationproviderresult != null)
            {
                // The leading 1 or 0 lets the receiver tell a null result from a present one; the
                // stub reads this flag first.
                parcel.writeInt(1);
                fusedlocationproviderresult.writeToParcel(parcel, 0);
            } else
            {
                parcel.writeInt(0);
            }
            // Flag 1 is IBinder.FLAG_ONEWAY, so the call does not wait for the receiver and no
            // reply parcel is passed.
            remote.transact(1, parcel, null, 1);
        }
        finally
        {
            // Recycled in finally so the parcel goes back to the pool even when writing or
            // transact throws.
            parcel.recycle();
        }
    }
}
