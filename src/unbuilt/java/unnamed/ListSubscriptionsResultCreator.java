/*
 * Writes a ListSubscriptionsResult into an Android Parcel as one SafeParcel object and reads it
 * back: field 1 holds a typed list of Subscription, field 2 a Status and field 1000 the version
 * code. The reader loops over tagged fields until the header's end, so order does not matter;
 * unknown ids are skipped and absent fields stay null or 0.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.Subscription;
import com.google.android.gms.fitness.result.ListSubscriptionsResult;

import java.util.ArrayList;

public class ListSubscriptionsResultCreator implements Parcelable.Creator
{
	public static void writeListSubscriptionsResult(ListSubscriptionsResult result, Parcel parcel, int flags)
	{
		// finishObjectHeader needs this position to close the object after its fields.
		int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
		// Field ids here must match the cases in readListSubscriptionsResult.
		SafeParcelWriter.writeTypedList(parcel, 1, result.Dt(), false);
		SafeParcelWriter.writeInt(parcel, 1000, result.getVersionCode());
		SafeParcelWriter.writeParcelable(parcel, 2, result.xn(), flags, false);
		SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
	}
	
	@Override
	public Object createFromParcel(Parcel parcel)
	{
		return this.readListSubscriptionsResult(parcel);
	}
	
	public ListSubscriptionsResult readListSubscriptionsResult(Parcel parcel)
	{
		Status status = null;
		int versionCode = 0;
		ArrayList subscriptions = null;
		int end = SafeParcelReader.validateObjectHeader(parcel);
		while(parcel.dataPosition() < end)
		{
			int header = SafeParcelReader.readHeader(parcel);
			switch(SafeParcelReader.getFieldId(header)) {
				case 1: {
					subscriptions = SafeParcelReader.createTypedList(parcel, header, Subscription.CREATOR);
					break;
				}
				case 2: {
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
		// Any overrun past the end from the header throws ParcelReadException.
		if(parcel.dataPosition() != end)
			throw new ParcelReadException("Overread allowed size end=" + end, parcel);
		// The constructor takes the version, then the list, then the status, whatever order the
		// fields arrived in.
		return new ListSubscriptionsResult(versionCode, subscriptions, status);
	}
	
	public ListSubscriptionsResult[] createListSubscriptionsResultArray(int size)
	{
		return new ListSubscriptionsResult[size];
	}
	
	@Override
	public Object[] newArray(int size)
	{
		return this.createListSubscriptionsResultArray(size);
	}
}
