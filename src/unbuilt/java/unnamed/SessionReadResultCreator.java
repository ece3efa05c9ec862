/*
 * Writes a SessionReadResult into an Android Parcel as one SafeParcel object and reads it back:
 * field 1 holds a typed list of Session, field 2 a typed list of SessionDataSet, field 3 a Status
 * and field 1000 the version code. The reader loops over tagged fields until the end given by the
 * object header, so order does not matter, unknown ids are skipped and absent fields stay null or
 * 0.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.data.SessionDataSet;
import com.google.android.gms.fitness.result.SessionReadResult;

import java.util.ArrayList;

public class SessionReadResultCreator implements Parcelable.Creator
{
	public static void writeSessionReadResult(SessionReadResult result, Parcel parcel, int flags)
	{
		// finishObjectHeader needs this position to close the object after the four fields.
		int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
		// Field ids written here must match the cases in readSessionReadResult.
		SafeParcelWriter.writeTypedList(parcel, 1, result.getSessions(), false);
		SafeParcelWriter.writeInt(parcel, 1000, result.getVersionCode());
		SafeParcelWriter.writeTypedList(parcel, 2, result.Dw(), false);
		SafeParcelWriter.writeParcelable(parcel, 3, result.xn(), flags, false);
		SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
	}
	
	@Override
	public Object createFromParcel(Parcel parcel)
	{
		return this.readSessionReadResult(parcel);
	}
	
	public SessionReadResult readSessionReadResult(Parcel parcel)
	{
		Status status = null;
		ArrayList dataSets = null;
		ArrayList sessions = null;
		int end = SafeParcelReader.validateObjectHeader(parcel);
		int versionCode = 0;
		while(parcel.dataPosition() < end)
		{
			int header = SafeParcelReader.readHeader(parcel);
			switch(SafeParcelReader.getFieldId(header)) {
				case 1: {
					sessions = SafeParcelReader.createTypedList(parcel, header, Session.CREATOR);
					break;
				}
				case 2: {
					dataSets = SafeParcelReader.createTypedList(parcel, header, SessionDataSet.CREATOR);
					break;
				}
				case 3: {
					status = (Status) SafeParcelReader.createParcelable(parcel, header, Status.CREATOR);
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
		// The constructor takes the version, sessions, data sets and status in that order,
		// whatever order they were read in.
		return new SessionReadResult(versionCode, sessions, dataSets, status);
	}
	
	public SessionReadResult[] createSessionReadResultArray(int size)
	{
		return new SessionReadResult[size];
	}
	
	@Override
	public Object[] newArray(int size)
	{
		return this.createSessionReadResultArray(size);
	}
}
