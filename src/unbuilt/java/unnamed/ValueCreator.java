/*
 * Parcels a Value with all of its payloads side by side: format (id 1), boolean (2), float (3),
 * string (4), Bundle (5), int array (6), float array (7), byte array (8) and version code (1000).
 * Every field is written on each call. readValue restores each field by id and passes them all to
 * the constructor in id order after the version.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.Value;

public class ValueCreator implements Parcelable.Creator {
  public static void write(Value value, Parcel parcel, int flags)
  {
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeInt(parcel, 1, value.getFormat());
    SafeParcelWriter.writeInt(parcel, 1000, value.getVersionCode());
    SafeParcelWriter.writeBoolean(parcel, 2, value.Cz());
    SafeParcelWriter.writeFloat(parcel, 3, value.Cu());
    SafeParcelWriter.writeString(parcel, 4, value.CB(), false);
    SafeParcelWriter.writeBundle(parcel, 5, value.CC(), false);
    SafeParcelWriter.writeIntArray(parcel, 6, value.CD(), false);
    SafeParcelWriter.writeFloatArray(parcel, 7, value.CE(), false);
    SafeParcelWriter.writeByteArray(parcel, 8, value.CF(), false);
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }

  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return this.readValue(parcel);
  }

  public Value readValue(Parcel parcel)
  {
    boolean booleanValue = false;
    // Reference payloads are read with the create methods into locals that start as null, so an id
    // missing from the parcel gives null for that payload.
    byte[] bytes = null;
    int end = SafeParcelReader.validateObjectHeader(parcel);
    float floatValue = 0;
    float[] floatValues = null;
    int[] intValues = null;
    Bundle bundle = null;
    String stringValue = null;
    int format = 0;
    int versionCode = 0;
    int header = 0;
    // Ids are handled in whatever order they appear; ids outside 1 to 8 and 1000 are skipped by
    // skipUnknownField.
    while(parcel.dataPosition() < end) {
      header = SafeParcelReader.readHeader(parcel);
      switch(SafeParcelReader.getFieldId(header)) {
        case 1: {
          format = SafeParcelReader.readInt(parcel, header);
          continue;
        }
        case 2: {
          booleanValue = SafeParcelReader.readBoolean(parcel, header);
          continue;
        }
        case 3: {
          floatValue = SafeParcelReader.readFloat(parcel, header);
          continue;
        }
        case 4: {
          stringValue = SafeParcelReader.createString(parcel, header);
          continue;
        }
        case 5: {
          bundle = SafeParcelReader.createBundle(parcel, header);
          continue;
        }
        case 6: {
          intValues = SafeParcelReader.createIntArray(parcel, header);
          continue;
        }
        case 7: {
          floatValues = SafeParcelReader.createFloatArray(parcel, header);
          continue;
        }
        case 8: {
          bytes = SafeParcelReader.createByteArray(parcel, header);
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

    // Any overrun of end after the loop fails the read with ParcelReadException.
    if (parcel.dataPosition() != end) {
      throw new ParcelReadException("Overread allowed size end=" + end, parcel);
    }

    return new Value(versionCode, format, booleanValue, floatValue, stringValue, bundle, intValues, floatValues, bytes);
  }

  public Value[] newValueArray(int size)
  {
    return new Value[size];
  }

  /**
   * Creator entry point that returns a Value array with size slots.
   */
  @Override
  public Object[] newArray(int size)
  {
    return this.newValueArray(size);
  }
}
