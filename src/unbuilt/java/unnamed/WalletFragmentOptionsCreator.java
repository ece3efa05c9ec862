/*
 * Converts WalletFragmentOptions to and from the safe-parcel layout: aAD as the version under id
 * 1, ints under ids 2, 3 and 5, and a WalletFragmentStyle under id 4, inside an object header.
 * createWalletFragmentOptions reads them by id until the header's end and passes them to the
 * constructor in id order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wallet.fragment.WalletFragmentOptions;
import com.google.android.gms.wallet.fragment.WalletFragmentStyle;

public class WalletFragmentOptionsCreator implements Parcelable.Creator{
   public static void writeToParcel(WalletFragmentOptions walletFragmentOptions, Parcel parcel, int flags){
      int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
      SafeParcelWriter.writeInt(parcel, 1, walletFragmentOptions.aAD);
      SafeParcelWriter.writeInt(parcel, 2, walletFragmentOptions.WA());
      SafeParcelWriter.writeInt(parcel, 3, walletFragmentOptions.getTheme());
      // flags is forwarded only to this nested style write.
      SafeParcelWriter.writeParcelable(parcel, 4, walletFragmentOptions.WB(), flags, false);
      SafeParcelWriter.writeInt(parcel, 5, walletFragmentOptions.getMode());
      SafeParcelWriter.finishObjectHeader(parcel, headerStart);
   }

   @Override
   public Object createFromParcel(Parcel parcel) {
      return this.createWalletFragmentOptions(parcel);
   }

   public WalletFragmentOptions createWalletFragmentOptions(Parcel parcel) {
      // Mode and the id 2 value default to 1 and theme to 0 when absent. A parcel holding only a
      // version therefore gives mode 1, theme 0 and no style.
      int mode = 1;
      int theme = 0;
      int end = SafeParcelReader.readObjectEnd(parcel);
      WalletFragmentStyle walletFragmentStyle = null;
      int intField2 = 1;
      int versionCode = 0;
      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.readFieldHeader(parcel);
         switch(SafeParcelReader.getFieldId(header)) {
         default:
            // Unknown ids are skipped rather than treated as errors.
            SafeParcelReader.skipField(parcel, header);
            break;
         case 1:
            versionCode = SafeParcelReader.readInt(parcel, header);
            break;
         case 2:
            intField2 = SafeParcelReader.readInt(parcel, header);
            break;
         case 3:
            theme = SafeParcelReader.readInt(parcel, header);
            break;
         case 4:
            // The style is decoded by its own CREATOR from within this field; it stays null if id
            // 4 is missing.
            walletFragmentStyle = (WalletFragmentStyle)SafeParcelReader.createParcelable(parcel, header, WalletFragmentStyle.CREATOR);
            break;
         case 5:
            mode = SafeParcelReader.readInt(parcel, header);
            break;
         }
      }

      // Finishing past end, such as at 80 against an end of 72, rejects the parcel.
      if(parcel.dataPosition() != end) {
         throw new ParcelReadException("Overread allowed size end=" + end, parcel);
      } else {
         return new WalletFragmentOptions(versionCode, intField2, theme, walletFragmentStyle, mode);
      }
   }

   @Override
   public Object[] newArray(int size) {
      return this.newWalletFragmentOptionsArray(size);
   }

   public WalletFragmentOptions[] newWalletFragmentOptionsArray(int size) {
      return new WalletFragmentOptions[size];
   }
}
