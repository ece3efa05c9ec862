/*
 * Stores barcode detector options in a parcel as two tagged fields and rebuilds them: the version
 * code goes under id 1 and cgF under id 2, which createFromParcel reads back as formats for the
 * constructor's second argument.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.vision.barcode.internal.client.BarcodeDetectorOptions;

public class BarcodeDetectorOptionsCreator
  implements Parcelable.Creator<BarcodeDetectorOptions>
{
  public static void writeToParcel(BarcodeDetectorOptions options, Parcel parcel, int flags)
  {
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, options.versionCode);
    SafeParcelWriter.writeInt(parcel, 2, options.cgF);
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }

  @Override
  public BarcodeDetectorOptions createFromParcel(Parcel parcel)
  {
    int versionCode = 0;
    int end = SafeParcelReader.validateObjectHeader(parcel);
    int formats = 0;
    // Any other id is skipped. If id 2 is absent, formats stays 0, and if it appears twice, the
    // later value wins.
    while (parcel.dataPosition() < end)
    {
      int header = SafeParcelReader.readHeader(parcel);
      switch (SafeParcelReader.getFieldId(header))
      {
      default:
        SafeParcelReader.skipUnknownField(parcel, header);
        break;
      case 1:
        versionCode = SafeParcelReader.readInt(parcel, header);
        break;
      case 2:
        formats = SafeParcelReader.readInt(parcel, header);
      }
    }
    // Stopping anywhere but end means the last field ran past the object's size, so parsing fails.
    if (parcel.dataPosition() != end)
      throw new ParseException("Overread allowed size end=" + end, parcel);
    return new BarcodeDetectorOptions(versionCode, formats);
  }

  @Override
  public BarcodeDetectorOptions[] newArray(int size)
  {
    return createOptionsArray(size);
  }

  public BarcodeDetectorOptions[] createOptionsArray(int size)
  {
    return new BarcodeDetectorOptions[size];
  }
}
