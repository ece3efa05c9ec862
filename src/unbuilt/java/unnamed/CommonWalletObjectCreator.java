/*
 * Converts CommonWalletObject to and from the safe-parcel layout, where each field sits under a
 * numeric id inside an object header. writeToParcel opens the header, writes the version, strings,
 * state, flag and parcelable lists under ids 1 to 20, then closes that header.
 * createCommonWalletObject reads fields back by id until the header's end offset and passes them
 * to the constructor in id order. The Parcelable.Creator methods only delegate to the typed create
 * and array methods. Ids must agree on both sides: changing one in only one method would put a
 * value into the wrong constructor slot.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.wallet.wobs.CommonWalletObject;
import com.google.android.gms.wallet.wobs.LabelValueRow;
import com.google.android.gms.wallet.wobs.TextModuleData;
import com.google.android.gms.wallet.wobs.TimeInterval;
import com.google.android.gms.wallet.wobs.UriData;
import com.google.android.gms.wallet.wobs.WalletObjectMessage;

import java.util.ArrayList;

public class CommonWalletObjectCreator implements Parcelable.Creator{
   /**
    * flags is forwarded only to the nested TimeInterval write; the list writes do not take it.
    */
   public static void writeToParcel(CommonWalletObject commonWalletObject, Parcel parcel, int flags){
      // headerStart marks where this object begins, so finishObjectHeader can close the same
      // header after the last field.
      int headerStart = SafeParcelWriter.beginObjectHeader(parcel);
      SafeParcelWriter.writeInt(parcel, 1, commonWalletObject.getVersionCode());
      SafeParcelWriter.writeString(parcel, 2, commonWalletObject.bnX, false);
      SafeParcelWriter.writeString(parcel, 3, commonWalletObject.chE, false);
      SafeParcelWriter.writeString(parcel, 4, commonWalletObject.name, false);
      SafeParcelWriter.writeString(parcel, 5, commonWalletObject.chy, false);
      SafeParcelWriter.writeString(parcel, 6, commonWalletObject.chA, false);
      SafeParcelWriter.writeString(parcel, 7, commonWalletObject.chB, false);
      SafeParcelWriter.writeString(parcel, 8, commonWalletObject.chC, false);
      SafeParcelWriter.writeString(parcel, 9, commonWalletObject.chD, false);
      SafeParcelWriter.writeInt(parcel, 10, commonWalletObject.state);
      SafeParcelWriter.writeParcelableList(parcel, 11, commonWalletObject.chF, false);
      SafeParcelWriter.writeParcelable(parcel, 12, commonWalletObject.chG, flags, false);
      SafeParcelWriter.writeParcelableList(parcel, 13, commonWalletObject.chH, false);
      SafeParcelWriter.writeString(parcel, 14, commonWalletObject.chI, false);
      SafeParcelWriter.writeString(parcel, 15, commonWalletObject.chJ, false);
      // Ids 17 and 19 are written before 16 and 18; the reader dispatches on each id, so position
      // within the parcel does not matter.
      SafeParcelWriter.writeBoolean(parcel, 17, commonWalletObject.chL);
      SafeParcelWriter.writeParcelableList(parcel, 16, commonWalletObject.chK, false);
      SafeParcelWriter.writeParcelableList(parcel, 19, commonWalletObject.chN, false);
      SafeParcelWriter.writeParcelableList(parcel, 18, commonWalletObject.chM, false);
      SafeParcelWriter.writeParcelableList(parcel, 20, commonWalletObject.chO, false);
      SafeParcelWriter.finishObjectHeader(parcel, headerStart);
   }

   @Override
   public Object createFromParcel(Parcel parcel) {
      return this.createCommonWalletObject(parcel);
   }

   /**
    * Fields are accepted in any order and reading stops at the end offset taken from the object
    * header.
    */
   public CommonWalletObject createCommonWalletObject(Parcel parcel) {
      int end = SafeParcelReader.readObjectEnd(parcel);
      // Absent fields keep these defaults: 0 or false for primitives, null for strings and the
      // TimeInterval, and a fresh empty list for each list field, so a missing list reaches the
      // constructor as an empty list rather than null.
      int versionCode = 0;
      String objectId = null;
      String stringField3 = null;
      String name = null;
      String stringField5 = null;
      String stringField6 = null;
      String stringField7 = null;
      String stringField8 = null;
      String stringField9 = null;
      int state = 0;
      ArrayList messages = CollectionUtil.newArrayList();
      TimeInterval timeInterval = null;
      ArrayList locations = CollectionUtil.newArrayList();
      String stringField14 = null;
      String stringField15 = null;
      ArrayList labelValueRows = CollectionUtil.newArrayList();
      boolean booleanField17 = false;
      ArrayList uris = CollectionUtil.newArrayList();
      ArrayList textModules = CollectionUtil.newArrayList();
      ArrayList secondUris = CollectionUtil.newArrayList();
      while(parcel.dataPosition() < end) {
         // The whole header goes to the read or skip call; only its id chooses the branch.
         int header = SafeParcelReader.readFieldHeader(parcel);
         switch(SafeParcelReader.getFieldId(header)) {
         default:
            // Unknown ids are skipped rather than rejected, so parcels that carry extra fields
            // still decode.
            SafeParcelReader.skipField(parcel, header);
            break;
         case 1:
            versionCode = SafeParcelReader.readInt(parcel, header);
            break;
         case 2:
            objectId = SafeParcelReader.createString(parcel, header);
            break;
         case 3:
            stringField3 = SafeParcelReader.createString(parcel, header);
            break;
         case 4:
            name = SafeParcelReader.createString(parcel, header);
            break;
         case 5:
            stringField5 = SafeParcelReader.createString(parcel, header);
            break;
         case 6:
            stringField6 = SafeParcelReader.createString(parcel, header);
            break;
         case 7:
            stringField7 = SafeParcelReader.createString(parcel, header);
            break;
         case 8:
            stringField8 = SafeParcelReader.createString(parcel, header);
            break;
         case 9:
            stringField9 = SafeParcelReader.createString(parcel, header);
            break;
         case 10:
            state = SafeParcelReader.readInt(parcel, header);
            break;
         case 11:
            // Ids 11, 13, 16, 18, 19 and 20 each replace the default empty list with one built by
            // the element type's CREATOR; 18 and 20 both use UriData.
            messages = SafeParcelReader.createParcelableArrayList(parcel, header, WalletObjectMessage.CREATOR);
            break;
         case 12:
            timeInterval = (TimeInterval)SafeParcelReader.createParcelable(parcel, header, TimeInterval.CREATOR);
            break;
         case 13:
            locations = SafeParcelReader.createParcelableArrayList(parcel, header, LatLng.CREATOR);
            break;
         case 14:
            stringField14 = SafeParcelReader.createString(parcel, header);
            break;
         case 15:
            stringField15 = SafeParcelReader.createString(parcel, header);
            break;
         case 16:
            labelValueRows = SafeParcelReader.createParcelableArrayList(parcel, header, LabelValueRow.CREATOR);
            break;
         case 17:
            booleanField17 = SafeParcelReader.readBoolean(parcel, header);
            break;
         case 18:
            uris = SafeParcelReader.createParcelableArrayList(parcel, header, UriData.CREATOR);
            break;
         case 19:
            textModules = SafeParcelReader.createParcelableArrayList(parcel, header, TextModuleData.CREATOR);
            break;
         case 20:
            secondUris = SafeParcelReader.createParcelableArrayList(parcel, header, UriData.CREATOR);
            break;
         }
      }

      // The loop ends once the position reaches or passes end. Landing past it means a field ran
      // beyond the object: with end 200, a last field that leaves the position at 208 rejects the
      // parcel.
      if(parcel.dataPosition() != end) {
         throw new ParcelReadException("Overread allowed size end=" + end, parcel);
      } else {
         // Argument order follows ids 1 to 20, not the order in which writeToParcel emits them.
         return new CommonWalletObject(versionCode, objectId, stringField3, name, stringField5, stringField6, stringField7, stringField8, stringField9, state, messages, timeInterval, locations, stringField14, stringField15, labelValueRows, booleanField17, 
                uris, textModules, secondUris);
      }
   }

   @Override
   public Object[] newArray(int size) {
      return this.newCommonWalletObjectArray(size);
   }

   /**
    * Returns an array of nulls of the given length; a negative size throws
    * NegativeArraySizeException.
    */
   public CommonWalletObject[] newCommonWalletObjectArray(int size) {
      return new CommonWalletObject[size];
   }
}
