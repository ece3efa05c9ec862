/*
 * Writes a DataStatsResult into an Android Parcel as one SafeParcel object and reads it back:
 * field 1 holds a Status, field 2 a typed list of DataSourceStatsResult and field 1000 the version
 * code. Reading walks tagged fields up to the end given by the object header, so field order does
 * not matter, unknown ids are skipped and absent fields stay null or 0.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.result.DataSourceStatsResult;
import com.google.android.gms.fitness.result.DataStatsResult;

import java.util.ArrayList;

public class DataStatsResultCreator implements Parcelable.Creator
{
	public static void writeDataStatsResult(DataStatsResult result, Parcel parcel, int flags)
	{
		// The position returned here is handed to finishObjectHeader to close the object after its
		// fields.
		int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeParcelable(parcel, 1, result.xn(), flags, false);
		// Field ids written here must match the cases read below; the version goes second but is
		// read in any order.
		SafeParcelWriter.writeInt(parcel, 1000, result.getVersionCode());
		SafeParcelWriter.writeTypedList(parcel, 2, result.Ds(), false);
		SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
	}
	
	@Override
	public Object createFromParcel(Parcel parcel)
	{
		return this.readDataStatsResult(parcel);
	}
	
	public DataStatsResult readDataStatsResult(Parcel parcel)
	{
		Status status = null;
		ArrayList statsList = null;
		int versionCode = 0;
		int end = SafeParcelReader.validateObjectHeader(parcel);
		while(parcel.dataPosition() < end)
		{
			int header = SafeParcelReader.readHeader(parcel);
			switch(SafeParcelReader.getFieldId(header)) {
				case 1: {
					status = (Status) SafeParcelReader.createParcelable(parcel, header, Status.CREATOR);
					break;
				}
				case 2: {
					statsList = SafeParcelReader.createTypedList(parcel, header, DataSourceStatsResult.CREATOR);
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
		// Stopping past the header's end means a field ran over it, reported as
		// ParcelReadException.
		if(parcel.dataPosition() != end)
			throw new ParcelReadException("Overread allowed size end=" + end, parcel);
		return new DataStatsResult(versionCode, status, statsList);
	}
	
	public DataStatsResult[] createDataStatsResultArray(int size)
	{
		return new DataStatsResult[size];
	}
	
	@Override
	public Object[] newArray(int size)
	{
		return this.createDataStatsResultArray(size);
	}
}
