/*
 * Converts WalletFragmentStyle to and from the safe-parcel layout: aAD as the version under id 1,
 * a Bundle under id 2 and an int under id 3, framed by an object header. createWalletFragmentStyle
 * reads fields by id until that header's end and constructs the style.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wallet.fragment.WalletFragmentStyle;

public class WalletFragmentStyleCreator implements Parcelable.Creator{
   public static void writeToParcel(WalletFragmentStyle walletFragmentStyle, Parcel parcel, int flags){
      int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
      SafeParcelWriter.writeInt(parcel, 1, walletFragmentStyle.aAD);
      // The Bundle is written as one field and comes back through createBundle on the read side.
      SafeParcelWriter.writeBundle(parcel, 2, walletFragmentStyle.ciz, false);
      SafeParcelWriter.writeInt(parcel, 3, walletFragmentStyle.ciA);
      SafeParcelWriter.finishObjectHeader(parcel, headerStart);
   }

   @Override
   public Object createFromParcel(Parcel parcel) {
      return this.createWalletFragmentStyle(parcel);
   }

   public WalletFragmentStyle createWalletFragmentStyle(Parcel parcel) {
      // Absent fields default to 0 for the ints and null for the Bundle.
      int intField3 = 0;
      int end = SafeParcelReader.readObjectEnd(parcel);
      Bundle bundle = null;
      int versionCode = 0;
      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.readFieldHeader(parcel);
         switch(SafeParcelReader.getFieldId(header)) {
         default:
            // Unknown ids are skipped, so parcels carrying extra fields still decode.
            SafeParcelReader.skipField(parcel, header);
            break;
         case 1:
            versionCode = SafeParcelReader.readInt(parcel, header);
            break;
         case 2:
            bundle = SafeParcelReader.createBundle(parcel, header);
            break;
         case 3:
            intField3 = SafeParcelReader.readInt(parcel, header);
            break;
         }
      }

      // A position beyond end, such as 44 against an end of 40, means a field overran the object,
      // so decoding fails.
      if(parcel.dataPosition() != end) {
         throw new ParcelReadException("Overread allowed size end=" + end, parcel);
      } else {
         return new WalletFragmentStyle(versionCode, bundle, intField3);
      }
   }

   @Override
   public Object[] newArray(int size) {
      return this.newWalletFragmentStyleArray(size);
   }

   public WalletFragmentStyle[] newWalletFragmentStyleArray(int size) {
      return new WalletFragmentStyle[size];
   }
}
