/*
 * Converts WalletFragmentInitParams to and from the safe-parcel layout. writeToParcel stores aAD
 * as the version under id 1, the account name under id 2, a MaskedWalletRequest under id 3, an int
 * under id 4 and a MaskedWallet under id 5, all inside an object header.
 * createWalletFragmentInitParams reads these by id until the header's end, building the nested
 * objects with their own CREATORs, and passes them to the constructor in id order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wallet.MaskedWallet;
import com.google.android.gms.wallet.MaskedWalletRequest;
import com.google.android.gms.wallet.fragment.WalletFragmentInitParams;

public class WalletFragmentInitParamsCreator implements Parcelable.Creator{
   public static void writeToParcel(WalletFragmentInitParams walletFragmentInitParams, Parcel parcel, int flags){
      int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
      SafeParcelWriter.writeInt(parcel, 1, walletFragmentInitParams.aAD);
      SafeParcelWriter.writeString(parcel, 2, walletFragmentInitParams.getAccountName(), false);
      // flags is forwarded to both nested parcelable writes, ids 3 and 5.
      SafeParcelWriter.writeParcelable(parcel, 3, walletFragmentInitParams.Wx(), flags, false);
      SafeParcelWriter.writeInt(parcel, 4, walletFragmentInitParams.Wy());
      SafeParcelWriter.writeParcelable(parcel, 5, walletFragmentInitParams.Wz(), flags, false);
      SafeParcelWriter.finishObjectHeader(parcel, headerStart);
   }

   @Override
   public Object createFromParcel(Parcel parcel) {
      return this.createWalletFragmentInitParams(parcel);
   }

   public WalletFragmentInitParams createWalletFragmentInitParams(Parcel parcel) {
      MaskedWallet maskedWallet = null;
      int end = SafeParcelReader.readObjectEnd(parcel);
      int versionCode = 0;
      // Defaults to -1 rather than 0, so a parcel without id 4 yields -1 for that argument; the
      // other fields default to 0 or null.
      int intField4 = -1;
      MaskedWalletRequest maskedWalletRequest = null;
      String accountName = null;
      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.readFieldHeader(parcel);
         switch(SafeParcelReader.getFieldId(header)) {
         default:
            // Unknown ids are skipped, so extra fields do not stop decoding.
            SafeParcelReader.skipField(parcel, header);
            break;
         case 1:
            versionCode = SafeParcelReader.readInt(parcel, header);
            break;
         case 2:
            accountName = SafeParcelReader.createString(parcel, header);
            break;
         case 3:
            // The nested object is decoded by MaskedWalletRequest.CREATOR from within this field,
            // and the cast matches the type written under id 3.
            maskedWalletRequest = (MaskedWalletRequest)SafeParcelReader.createParcelable(parcel, header, MaskedWalletRequest.CREATOR);
            break;
         case 4:
            intField4 = SafeParcelReader.readInt(parcel, header);
            break;
         case 5:
            maskedWallet = (MaskedWallet)SafeParcelReader.createParcelable(parcel, header, MaskedWallet.CREATOR);
            break;
         }
      }

      // A nested read that runs past end, such as leaving the position at 140 when end is 128,
      // rejects the whole parcel.
      if(parcel.dataPosition() != end) {
         throw new ParcelReadException("Overread allowed size end=" + end, parcel);
      } else {
         return new WalletFragmentInitParams(versionCode, accountName, maskedWalletRequest, intField4, maskedWallet);
      }
   }

   @Override
   public Object[] newArray(int size) {
      return this.newWalletFragmentInitParamsArray(size);
   }

   public WalletFragmentInitParams[] newWalletFragmentInitParamsArray(int size) {
      return new WalletFragmentInitParams[size];
   }
}
