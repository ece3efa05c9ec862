/*
 * Writes and reads a FitnessDataSourcesRequest as a tagged parcel object: field 1 holds the typed
 * list of data types and field 1000 the version code. write and readFitnessDataSourcesRequest must
 * agree on these ids. The Parcelable.Creator calls createFromParcel and newArray delegate to the
 * typed methods.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.internal.service.FitnessDataSourcesRequest;

import java.util.ArrayList;

public class FitnessDataSourcesRequestCreator implements Parcelable.Creator {
  public static void write(FitnessDataSourcesRequest request, Parcel parcel, int flags)
  {
    int start = SafeParcelWriter.beginObjectHeader(parcel);
    SafeParcelWriter.writeTypedList(parcel, 1, request.BS(), false);
    SafeParcelWriter.writeInt(parcel, 1000, request.getVersionCode());
    SafeParcelWriter.finishObjectHeader(parcel, start);
  }

  @Override
  public Object createFromParcel(Parcel parcel)
  {
    return this.readFitnessDataSourcesRequest(parcel);
  }

  public FitnessDataSourcesRequest readFitnessDataSourcesRequest(Parcel parcel)
  {
    // validateObjectHeader gives the end position of this object. Fields are dispatched by id in
    // any order, unknown ids are skipped, and a field that never appears keeps its default of 0 or
    // null.
    int end = SafeParcelReader.validateObjectHeader(parcel);
    int versionCode = 0;
    ArrayList dataTypes = null;
    int header = 0;
    while(parcel.dataPosition() < end) {
      header = SafeParcelReader.readHeader(parcel);
      switch(SafeParcelReader.getFieldId(header)) {
        case 1: {
          dataTypes = SafeParcelReader.createTypedList(parcel, header, DataType.CREATOR);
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

    // Reading past end means a field consumed more than the object holds, so the read fails
    // instead of returning a request built from misaligned data.
    if (parcel.dataPosition() != end) {
      throw new ParcelReadException("Overread allowed size end=" + end, parcel);
    }

    return new FitnessDataSourcesRequest(versionCode, dataTypes);
  }

  public FitnessDataSourcesRequest[] newFitnessDataSourcesRequestArray(int size)
  {
    return new FitnessDataSourcesRequest[size];
  }

  @Override
  public Object[] newArray(int size)
  {
    return this.newFitnessDataSourcesRequestArray(size);
  }
}
