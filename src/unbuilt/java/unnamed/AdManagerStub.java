/*
 * Server-side dispatcher for the ad manager. Each numbered transaction checks the interface token,
 * calls the matching abstract method and writes a no-exception marker followed by any result.
 * Parcelable arguments and results travel behind a presence int, booleans travel as ints, and
 * listener binders are turned into interfaces by their own asInterface before the call. The
 * constructor registers the object under its descriptor, so asInterface returns it directly to
 * callers in the same process and builds a proxy only for a remote binder.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.AdRequestParcel;
import com.google.android.gms.ads.internal.client.AdSizeParcel;

public abstract class AdManagerStub extends Binder implements AdManager {
   /**
    * This registration lets queryLocalInterface in asInterface find this object. Without it,
    * in-process callers would get a proxy and go through parceling.
    */
   public AdManagerStub() {
      this.attachInterface(this, "com.google.android.gms.ads.internal.client.IAdManager");
   }

   public static AdManager asInterface(IBinder binder) {
      if(binder == null) {
         return null;
      } else {
         IInterface adManager = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAdManager");
         return adManager != null && adManager instanceof AdManager?(AdManager)adManager:new AdManagerProxy(binder);
      }
   }

   @Override
   public IBinder asBinder() {
      return this;
   }

   @Override
   public boolean onTransact(int i, Parcel in, Parcel out, int flags) throws RemoteException {
      boolean yes = true;
      Object adWindow = null;
      switch(i) {
         case 1:
            in.enforceInterface("com.google.android.gms.ads.internal.client.IAdManager");
            ObjectWrapper wrapper = this.getAdWindow();
            out.writeNoException();
            // A null ad window is sent as a null binder rather than as an error.
            if(wrapper != null) {
               adWindow = wrapper.asBinder();
            }

            out.writeStrongBinder((IBinder)adWindow);
            break;
         case 2:
            in.enforceInterface("com.google.android.gms.ads.internal.client.IAdManager");
            this.destroy();
            out.writeNoException();
            break;
         case 3:
            in.enforceInterface("com.google.android.gms.ads.internal.client.IAdManager");
            boolean _result = this.isReady();
            out.writeNoException();
            // Booleans are sent as 1 or 0.
            out.writeInt(_result?1:0);
            break;
         case 4:
            in.enforceInterface("com.google.android.gms.ads.internal.client.IAdManager");
            // A zero presence int means no request parcel follows and loadAd receives null; a
            // non-zero one is followed by the parcel body.
            boolean _arg0 = this.loadAd(in.readInt() != 0?AdRequestParcel.CREATOR.b(in):null);
            out.writeNoException();
            out.writeInt(_arg0?1:0);
            break;
         case 5:
            in.enforceInterface("com.google.android.gms.ads.internal.client.IAdManager");
            this.pause();
            out.writeNoException();
            break;
         case 6:
            in.enforceInterface("com.google.android.gms.ads.internal.client.IAdManager");
            this.resume();
            out.writeNoException();
            break;
         case 7:
            in.enforceInterface("com.google.android.gms.ads.internal.client.IAdManager");
            this.setAdListener(AdEventListener.asInterface(in.readStrongBinder()));
            out.writeNoException();
            break;
         case 8:
            in.enforceInterface("com.google.android.gms.ads.internal.client.IAdManager");
            // AppEventCallback.asInterface yields null for a null binder and a proxy for a remote
            // one, so clearing the sink reaches setAppEventSink as null.
            this.setAppEventSink(AppEventCallback.asInterface(in.readStrongBinder()));
            out.writeNoException();
            break;
         case 9:
            in.enforceInterface("com.google.android.gms.ads.internal.client.IAdManager");
            this.show();
            out.writeNoException();
            break;
         case 10:
            in.enforceInterface("com.google.android.gms.ads.internal.client.IAdManager");
            this.stopLoading();
            out.writeNoException();
            break;
         case 11:
            in.enforceInterface("com.google.android.gms.ads.internal.client.IAdManager");
            this.clearAds();
            out.writeNoException();
            break;
         case 12:
            in.enforceInterface("com.google.android.gms.ads.internal.client.IAdManager");
            AdSizeParcel _data = this.getAdSize();
            out.writeNoException();
            // Written as 1 plus the parcel body, or as 0 alone for null, which is the same layout
            // code 13 reads. Flag 1 marks the parcel as a return value.
            if(_data != null) {
               out.writeInt(1);
               _data.writeToParcel(out, 1);
            } else {
               out.writeInt(0);
            }
            break;
         case 13:
            in.enforceInterface("com.google.android.gms.ads.internal.client.IAdManager");
            // Reads the presence-int layout that code 12 writes.
            this.setAdSize(in.readInt() != 0?AdSizeParcel.CREATOR.c(in):null);
            out.writeNoException();
            break;
         case 14:
            in.enforceInterface("com.google.android.gms.ads.internal.client.IAdManager");
            this.setStreamEventCallback(StreamEventCallback.asInterface(in.readStrongBinder()));
            out.writeNoException();
            break;
         case 15:
            in.enforceInterface("com.google.android.gms.ads.internal.client.IAdManager");
            // The listener binder is read before the string, in the caller's argument order.
            this.setNativeAdListener(NativeAdListener.asInterface(in.readStrongBinder()), in.readString());
            out.writeNoException();
            break;
         case 18:
            in.enforceInterface("com.google.android.gms.ads.internal.client.IAdManager");
            String result = this.getMediationAdapterClassName();
            out.writeNoException();
            // writeString accepts null, so a missing adapter name is sent as null.
            out.writeString(result);
            break;
         case 19:
            in.enforceInterface("com.google.android.gms.ads.internal.client.IAdManager");
            this.setCustomRenderedAdListener(OnCustomRenderedAdLoadedListenerStub.asInterface(in.readStrongBinder()));
            out.writeNoException();
            break;
         case 20:
            in.enforceInterface("com.google.android.gms.ads.internal.client.IAdManager");
            this.setClickCallback(ClickCallback.asInterface(in.readStrongBinder()));
            out.writeNoException();
            break;
         case 21:
            in.enforceInterface("com.google.android.gms.ads.internal.client.IAdManager");
            // CorrelationIdProviderStub.asInterface turns a null binder into null, so this call
            // can clear the provider.
            this.setCorrelationIdProvider(CorrelationIdProviderStub.asInterface(in.readStrongBinder()));
            out.writeNoException();
            break;
         case 22:
            in.enforceInterface("com.google.android.gms.ads.internal.client.IAdManager");
            // Any non-zero int means enabled.
            this.setManualImpressionsEnabled(in.readInt() != 0);
            out.writeNoException();
            break;
         case 23:
            in.enforceInterface("com.google.android.gms.ads.internal.client.IAdManager");
            boolean loading = this.isLoading();
            out.writeNoException();
            out.writeInt(loading?1:0);
            break;
         // Interface-descriptor transaction, answered with the descriptor string alone.
         case 1598968902:
            out.writeString("com.google.android.gms.ads.internal.client.IAdManager");
            break;
         // Codes with no case, such as 16 and 17, go to Binder's own handling.
         default:
            yes = super.onTransact(i, in, out, flags);
      }

      return yes;
   }
}
