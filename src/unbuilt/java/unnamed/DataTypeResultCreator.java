/*
 * Writes a DataTypeResult into an Android Parcel as one SafeParcel object and reads it back: field
 * 1 holds a Status, field 3 a DataType and field 1000 the version code. No field 2 is written, so
 * a reader meeting one sends it to the skip branch. The reader loops over tagged fields until the
 * header's end, in any order, leaving absent fields null or 0.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.result.DataTypeResult;

public class DataTypeResultCreator implements Parcelable.Creator
{
	public static void writeDataTypeResult(DataTypeResult result, Parcel parcel, int flags)
	{
		// The returned position lets finishObjectHeader close the object once all fields are
		// written.
		int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeParcelable(parcel, 1, result.xn(), flags, false);
		SafeParcelWriter.writeInt(parcel, 1000, result.getVersionCode());
		SafeParcelWriter.writeParcelable(parcel, 3, result.Cf(), flags, false);
		SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
	}
	
	@Override
	public Object createFromParcel(Parcel parcel)
	{
		return this.readDataTypeResult(parcel);
	}
	
	public DataTypeResult readDataTypeResult(Parcel parcel)
	{
		int versionCode = 0;
		Status status = null;
		DataType dataType = null;
		int end = SafeParcelReader.validateObjectHeader(parcel);
		while(parcel.dataPosition() < end)
		{
			int header = SafeParcelReader.readHeader(parcel);
			switch(SafeParcelReader.getFieldId(header)) {
				case 1: {
					status = (Status) SafeParcelReader.createParcelable(parcel, header, Status.CREATOR);
					break;
				}
				case 3: {
					dataType = (DataType) SafeParcelReader.createParcelable(parcel, header, DataType.CREATOR);
					break;
				}
				case 1000: {
					versionCode = SafeParcelReader.readInt(parcel, header);
					break;
				}
				default: {
					SafeParcelReader.skipUnknownField(parcel, header);
				}
			}
		}
		// Ending past the header's end means the last field overran it, which throws
		// ParcelReadException.
		if(parcel.dataPosition() != end)
			throw new ParcelReadException("Overread allowed size end=" + end, parcel);
		return new DataTypeResult(versionCode, status, dataType);
	}
	
	public DataTypeResult[] createDataTypeResultArray(int size)
	{
		return new DataTypeResult[size];
	}
	
	/**
	 * Parcelable.Creator entry point; the typed method only allocates an empty array of the given
	 * size.
	 */
	@Override
	public Object[] newArray(int size)
	{
		return this.createDataTypeResultArray(size);
	}
}
