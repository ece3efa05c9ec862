/*
 * Writes a FitnessSensorServiceRequest into an Android Parcel as one SafeParcel object and reads
 * it back: field 1 holds a DataSource, field 2 an IBinder, fields 3 and 4 longs, and field 1000
 * the version code. The reader loops over tagged fields until the end given by the object header,
 * so order does not matter, unknown ids are skipped and absent fields stay null or 0.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.service.FitnessSensorServiceRequest;

public class FitnessSensorServiceRequestCreator implements Parcelable.Creator
{
	public static void writeFitnessSensorServiceRequest(FitnessSensorServiceRequest request, Parcel parcel, int flags)
	{
		// The position returned here must be passed to finishObjectHeader after the last field.
		int headerPosition = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeParcelable(parcel, 1, request.Ca(), flags, false);
		SafeParcelWriter.writeInt(parcel, 1000, request.getVersionCode());
		SafeParcelWriter.writeIBinder(parcel, 2, request.Db(), false);
		// The two longs go in as fields 3 and 4 and come back in the same order as the last two
		// constructor arguments.
		SafeParcelWriter.writeLong(parcel, 3, request.Cy());
		SafeParcelWriter.writeLong(parcel, 4, request.Dy());
		SafeParcelWriter.finishObjectHeader(parcel, headerPosition);
	}
	
	@Override
	public Object createFromParcel(Parcel parcel)
	{
		return this.readFitnessSensorServiceRequest(parcel);
	}
	
	public FitnessSensorServiceRequest readFitnessSensorServiceRequest(Parcel parcel)
	{
		int versionCode = 0;
		long field3 = 0;
		long field4 = 0;
		DataSource source = null;
		IBinder binder = null;
		// End position of this object; the loop below reads field headers until it is reached.
		int end = SafeParcelReader.validateObjectHeader(parcel);
		while(parcel.dataPosition() < end)
		{
			int header = SafeParcelReader.readHeader(parcel);
			switch(SafeParcelReader.getFieldId(header)) {
				case 1: {
					source = (DataSource) SafeParcelReader.createParcelable(parcel, header, DataSource.CREATOR);
					break;
				}
				case 2: {
					binder = SafeParcelReader.readIBinder(parcel, header);
					break;
				}
				case 3: {
					field3 = SafeParcelReader.readLong(parcel, header);
					break;
				}
				case 4: {
					field4 = SafeParcelReader.readLong(parcel, header);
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
		// Overrunning the end means a field claimed more bytes than the object holds, which throws
		// ParcelReadException.
		if(parcel.dataPosition() != end)
			throw new ParcelReadException("Overread allowed size end=" + end, parcel);
		return new FitnessSensorServiceRequest(versionCode, source, binder, field3, field4);
	}
	
	public FitnessSensorServiceRequest[] createFitnessSensorServiceRequestArray(int size)
	{
		return new FitnessSensorServiceRequest[size];
	}
	
	@Override
	public Object[] newArray(int size)
	{
		return this.createFitnessSensorServiceRequestArray(size);
	}
}
