/*
 * Parcels a MapValue as a tagged object holding a format int (id 1), a float (id 2) and the
 * version code (id 1000), and rebuilds it from the same ids.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.MapValue;

public class MapValueCreator implements Parcelable.Creator {
  public static void write(MapValue value, Parcel parcel, int flags)
  {
    // The start returned by beginObjectHeader must be passed to finishObjectHeader to close the
    // object, so every field write goes between the two calls.
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, value.getFormat());
    SafeParcelWriter.writeInt(parcel, 1000, value.getVersionCode());
    SafeParcelWriter.writeFloat(parcel, 2, value.Cu());
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }

  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return readMapValue(parcel);
  }

  public MapValue readMapValue(Parcel parcel)
  {
    int format = 0;
    int header = 0;
    // A missing field leaves format, version and the float at 0. Ids other than 1, 2 and 1000 are
    // skipped, and finishing away from end throws ParcelReadException.
    int end = SafeParcelReader.validateObjectHeader(parcel);
    int versionCode = 0;
    float floatValue = 0;
    while(parcel.dataPosition() < end) {
      header = SafeParcelReader.readHeader(parcel);
      switch(SafeParcelReader.getFieldId(header)) {
        case 1: {
          format = SafeParcelReader.readInt(parcel, header);
          continue;
        }
        case 2: {
          floatValue = SafeParcelReader.readFloat(parcel, header);
          continue;
        }
        case 1000: {
          versionCode = SafeParcelReader.readInt(parcel, header);
          continue;
        }
        default: {
          SafeParcelReader.skipUnknownField(parcel, header);
          continue;
        }
      }

    }
    if (parcel.dataPosition() != end) {
      throw new ParcelReadException("Overread allowed size end=" + end, parcel);
    }

    return new MapValue(versionCode, format, floatValue);
  }

  public MapValue[] newMapValueArray(int size)
  {
    return new MapValue[size];
  }

  @Override
  public Object[] newArray(int size)
  {
    return this.newMapValueArray(size);
  }
}
