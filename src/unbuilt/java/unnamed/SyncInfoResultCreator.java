/*
 * Writes a SyncInfoResult into an Android Parcel as one SafeParcel object and reads it back: field
 * 1 holds a Status, field 2 a long and field 1000 the version code. The reader loops over tagged
 * fields until the end given by the object header, so order does not matter, unknown ids are
 * skipped and absent fields stay null or 0.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.result.SyncInfoResult;

public class SyncInfoResultCreator implements Parcelable.Creator
{
	public static void writeSyncInfoResult(SyncInfoResult result, Parcel parcel, int flags)
	{
		// finishObjectHeader needs this position to close the object after its fields.
		int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
		// Field ids here must match the cases in readSyncInfoResult.
		SafeParcelWriter.writeParcelable(parcel, 1, result.xn(), flags, false);
		SafeParcelWriter.writeInt(parcel, 1000, result.getVersionCode());
		SafeParcelWriter.writeLong(parcel, 2, result.Dx());
		SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
	}
	
	@Override
	public Object createFromParcel(Parcel parcel)
	{
		return this.readSyncInfoResult(parcel);
	}
	
	public SyncInfoResult readSyncInfoResult(Parcel parcel)
	{
		Status status = null;
		long timestamp = 0;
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
					timestamp = SafeParcelReader.readLong(parcel, header);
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
		// Ending past the header's end means a field overran it, which throws ParcelReadException.
		if(parcel.dataPosition() != end)
			throw new ParcelReadException("Overread allowed size end=" + end, parcel);
		return new SyncInfoResult(versionCode, status, timestamp);
	}
	
	public SyncInfoResult[] createSyncInfoResultArray(int size)
	{
		return new SyncInfoResult[size];
	}
	
	@Override
	public Object[] newArray(int size)
	{
		return this.createSyncInfoResultArray(size);
	}
}
