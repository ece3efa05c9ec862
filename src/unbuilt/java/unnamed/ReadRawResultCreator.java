/*
 * Writes a ReadRawResult into an Android Parcel as one SafeParcel object and reads it back: field
 * 1 holds a single DataHolder, field 2 a typed list of DataHolder and field 1000 the version code.
 * Reading loops over tagged fields until the end given by the object header, in any order,
 * skipping unknown ids and leaving absent fields null or 0.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.fitness.result.ReadRawResult;

import java.util.ArrayList;

public class ReadRawResultCreator implements Parcelable.Creator
{
	public static void writeReadRawResult(ReadRawResult result, Parcel parcel, int flags)
	{
		// This position is passed to finishObjectHeader once all fields are written.
		int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeParcelable(parcel, 1, result.Du(), flags, false);
		SafeParcelWriter.writeInt(parcel, 1000, result.getVersionCode());
		SafeParcelWriter.writeTypedList(parcel, 2, result.Dv(), false);
		SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
	}
	
	@Override
	public Object createFromParcel(Parcel parcel)
	{
		return this.readReadRawResult(parcel);
	}
	
	public ReadRawResult readReadRawResult(Parcel parcel)
	{
		int versionCode = 0;
		DataHolder holder = null;
		ArrayList holders = null;
		int end = SafeParcelReader.validateObjectHeader(parcel);
		while(parcel.dataPosition() < end)
		{
			int header = SafeParcelReader.readHeader(parcel);
			switch(SafeParcelReader.getFieldId(header)) {
				case 1: {
					holder = (DataHolder) SafeParcelReader.createParcelable(parcel, header, DataHolder.CREATOR);
					break;
				}
				case 2: {
					// Uses the same DataHolder creator as field 1, but for a list.
					holders = SafeParcelReader.createTypedList(parcel, header, DataHolder.CREATOR);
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
		// Reading past the header's end means a field overran it, which throws
		// ParcelReadException.
		if(parcel.dataPosition() != end)
			throw new ParcelReadException("Overread allowed size end=" + end, parcel);
		return new ReadRawResult(versionCode, holder, holders);
	}
	
	public ReadRawResult[] createReadRawResultArray(int size)
	{
		return new ReadRawResult[size];
	}
	
	@Override
	public Object[] newArray(int size)
	{
		return this.createReadRawResultArray(size);
	}
}
