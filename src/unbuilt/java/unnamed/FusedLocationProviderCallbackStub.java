/*
 * Receiving side of the callback. asInterface returns the in-process implementation when the
 * binder offers one, and otherwise wraps the binder in FusedLocationProviderCallbackProxy.
 * onTransact decodes code 1 into a call to onResult, which subclasses must supply. Any other code
 * goes to Binder's default handling.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.location.internal.FusedLocationProviderResult;

public abstract class FusedLocationProviderCallbackStub extends Binder
    implements FusedLocationProviderCallback
{

    public static FusedLocationProviderCallback asInterface(IBinder ibinder)
    {
        // A null binder yields null instead of a proxy.
        if(ibinder == null)
            return null;
        IInterface iinterface = ibinder.queryLocalInterface("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
        // A local interface of another type still gets a proxy, so callers always receive a
        // FusedLocationProviderCallback.
        if(iinterface != null && (iinterface instanceof FusedLocationProviderCallback))
            return (FusedLocationProviderCallback)iinterface;
        else
            return new FusedLocationProviderCallbackProxy(ibinder);
    }

    @Override
    public IBinder asBinder()
    {
        return this;
    }

    @Override
    public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
        throws RemoteException
    {
        boolean flag;
        switch(i)
        {
        default:
            flag = super.onTransact(i, parcel, parcel1, j);
            break;

        // Interface descriptor query
        case 1598968902: 
            // Answers with the same descriptor string that the proxy writes as its token.
            parcel1.writeString("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
            flag = true;
            break;

        case 1:
            // Checks the token the proxy wrote first; a caller that wrote another descriptor is
            // refused before anything else is read.
            parcel.enforceInterface("com.google.android.gms.location.internal.IFusedLocationProviderCallback");
            FusedLocationProviderResult fusedlocationproviderresult;
            // Mirrors the proxy's presence flag: 0 yields a null result, anything else reads the
            // result with FusedLocationProviderResult.CREATOR.
            if(parcel.readInt() != 0)
                fusedlocationproviderresult = (FusedLocationProviderResult)FusedLocationProviderResult.CREATOR.createFromParcel(parcel);
            else
                fusedlocationproviderresult = null;
            onResult(fusedlocationproviderresult);
            flag = true;
            break;
        }
        return flag;
    }
}
