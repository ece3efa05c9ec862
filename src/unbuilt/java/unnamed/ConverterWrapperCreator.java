/*
 * Writes a ConverterWrapper to a Parcel as numbered fields, 1 for its version code and 2 for its
 * StringToIntConverter, and reads it back. createFromParcel and newArray route the
 * Parcelable.Creator calls to the typed methods. Writer and reader must agree on these field ids.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.converter.ConverterWrapper;
import com.google.android.gms.common.server.converter.StringToIntConverter;

public class ConverterWrapperCreator implements Parcelable.Creator
{
	public static void writeToParcel(ConverterWrapper wrapper, Parcel parcel, int flags)
	{
		// i marks the object header and is handed back to finishObjectHeader after the last field.
		int i = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeInt(parcel, 1, wrapper.getVersionCode());
		SafeParcelWriter.writeParcelable(parcel, 2, wrapper.Ax(), flags, false);
		SafeParcelWriter.finishObjectHeader(parcel, i);
	}

	public ConverterWrapper readFromParcel(Parcel parcel)
	{
		StringToIntConverter converter = null;
		int i = SafeParcelReader.readObjectEnd(parcel);
		int j = 0;
		// Reads fields until the object end: unknown ids are skipped, absent fields stay 0 or
		// null, and ending past the end throws ParcelReadException.
		while (parcel.dataPosition() < i)
		{
			int k = SafeParcelReader.readObjectHeader(parcel);
			switch (SafeParcelReader.getFieldId(k))
			{
			default:
				SafeParcelReader.skipUnknownField(parcel, k);
				break;
			case 1:
				j = SafeParcelReader.readInt(parcel, k);
				break;
			case 2:
				converter = (StringToIntConverter)SafeParcelReader.readParcelable(parcel, k, StringToIntConverter.CREATOR);
			}
		}
		if (parcel.dataPosition() != i)
			throw new ParcelReadException("Overread allowed size end=" + i, parcel);
		return new ConverterWrapper(j, converter);
	}

	public ConverterWrapper[] newWrapperArray(int size)
	{
		return new ConverterWrapper[size];
	}

	@Override
	public Object createFromParcel(Parcel parcel)
	{
		return readFromParcel(parcel);
	}

	@Override
	public Object[] newArray(int size)
	{
		return newWrapperArray(size);
	}
}
