/*
 * Writes a ResolveAccountResponse to a Parcel as five numbered fields and reads them back: 1 the
 * int aAD, 2 the binder aPm, 3 a ConnectionResult from zL(), 4 and 5 the booleans from zM() and
 * zN(). The Parcelable.Creator methods forward to the typed reader and array factory.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ResolveAccountResponse;

public class ResolveAccountResponseCreator implements Parcelable.Creator
{
	public static void writeToParcel(ResolveAccountResponse response, Parcel parcel, int flags)
	{
		int i = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeInt(parcel, 1, response.aAD);
		SafeParcelWriter.writeIBinder(parcel, 2, response.aPm, false);
		SafeParcelWriter.writeParcelable(parcel, 3, response.zL(), flags, false);
		SafeParcelWriter.writeBoolean(parcel, 4, response.zM());
		SafeParcelWriter.writeBoolean(parcel, 5, response.zN());
		SafeParcelWriter.finishObjectHeader(parcel, i);
	}

	public ResolveAccountResponse readFromParcel(Parcel parcel)
	{
		ConnectionResult connectionResult = null;
		IBinder binder = null;
		int i = SafeParcelReader.readObjectEnd(parcel);
		boolean j = false;
		boolean k = false;
		int m = 0;
		// Loops to the object end in any field order: unknown ids are skipped, absent fields keep
		// 0, null or false, and overrunning the end throws.
		while (parcel.dataPosition() < i)
		{
			int n = SafeParcelReader.readObjectHeader(parcel);
			switch (SafeParcelReader.getFieldId(n))
			{
			default:
				SafeParcelReader.skipUnknownField(parcel, n);
				break;
			case 1:
				m = SafeParcelReader.readInt(parcel, n);
				break;
			case 2:
				binder = SafeParcelReader.readIBinder(parcel, n);
				break;
			case 3:
				connectionResult = (ConnectionResult)SafeParcelReader.readParcelable(parcel, n, ConnectionResult.CREATOR);
				break;
			case 4:
				j = SafeParcelReader.readBoolean(parcel, n);
				break;
			case 5:
				k = SafeParcelReader.readBoolean(parcel, n);
			}
		}
		if (parcel.dataPosition() != i)
			throw new ParcelReadException("Overread allowed size end=" + i, parcel);
		// m is field 1, j is field 4 and k is field 5, matching the constructor's order by field
		// id.
		return new ResolveAccountResponse(m, binder, connectionResult, j, k);
	}

	public ResolveAccountResponse[] newResponseArray(int size)
	{
		return new ResolveAccountResponse[size];
	}

	@Override
	public Object createFromParcel(Parcel parcel)
	{
		return readFromParcel(parcel);
	}

	@Override
	public Object[] newArray(int size)
	{
		return newResponseArray(size);
	}
}
