/*
 * Writes a SessionStopResult into an Android Parcel as one SafeParcel object and reads it back:
 * field 2 holds a Status, field 3 a typed list of Session and field 1000 the version code. No
 * field 1 is written, so a reader meeting one skips it. Reading loops over tagged fields until the
 * header's end, in any order, leaving absent fields null or 0.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.result.SessionStopResult;

import java.util.ArrayList;

public class SessionStopResultCreator implements Parcelable.Creator
{
	public static void writeSessionStopResult(SessionStopResult result, Parcel parcel, int flags)
	{
		// The position returned here is passed to finishObjectHeader to close the object.
		int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeInt(parcel, 1000, result.getVersionCode());
		SafeParcelWriter.writeParcelable(parcel, 2, result.xn(), flags, false);
		SafeParcelWriter.writeTypedList(parcel, 3, result.getSessions(), false);
		SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
	}
	
	@Override
	public Object createFromParcel(Parcel parcel)
	{
		return this.readSessionStopResult(parcel);
	}
	
	public SessionStopResult readSessionStopResult(Parcel parcel)
	{
		ArrayList sessions = null;
		int versionCode = 0;
		Status status = null;
		int end = SafeParcelReader.validateObjectHeader(parcel);
		while(parcel.dataPosition() < end)
		{
			int header = SafeParcelReader.readHeader(parcel);
			switch(SafeParcelReader.getFieldId(header)) {
				case 2: {
					status = (Status) SafeParcelReader.createParcelable(parcel, header, Status.CREATOR);
					break;
				}
				case 3: {
					sessions = SafeParcelReader.createTypedList(parcel, header, Session.CREATOR);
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
		// An overrun past the header's end throws ParcelReadException.
		if(parcel.dataPosition() != end)
			throw new ParcelReadException("Overread allowed size end=" + end, parcel);
		// Arguments go in as version, status, sessions, whatever order the fields were read in.
		return new SessionStopResult(versionCode, status, sessions);
	}
	
	public SessionStopResult[] createSessionStopResultArray(int size)
	{
		return new SessionStopResult[size];
	}
	
	@Override
	public Object[] newArray(int size)
	{
		return this.createSessionStopResultArray(size);
	}
}
