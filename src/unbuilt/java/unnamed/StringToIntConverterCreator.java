/*
 * Writes a StringToIntConverter to a Parcel as field 1, its version code, and field 2, the typed
 * list from Az(), then reads it back with StringToIntConverter.Entry.CREATOR building each list
 * element. The Parcelable.Creator methods forward to the typed reader and array factory.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.converter.StringToIntConverter;

import java.util.ArrayList;

public class StringToIntConverterCreator implements Parcelable.Creator
{
	public static void writeToParcel(StringToIntConverter converter, Parcel parcel, int flags)
	{
		int i = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeInt(parcel, 1, converter.getVersionCode());
		SafeParcelWriter.writeTypedList(parcel, 2, converter.Az(), false);
		SafeParcelWriter.finishObjectHeader(parcel, i);
	}

	public StringToIntConverter readFromParcel(Parcel parcel)
	{
		ArrayList entries = null;
		int i = SafeParcelReader.readObjectEnd(parcel);
		int j = 0;
		// Reads to the object end in any field order: unknown ids are skipped, an absent list
		// stays null, and reading past the end throws.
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
				entries = SafeParcelReader.readTypedList(parcel, k, StringToIntConverter.Entry.CREATOR);
			}
		}
		if (parcel.dataPosition() != i)
			throw new ParcelReadException("Overread allowed size end=" + i, parcel);
		return new StringToIntConverter(j, entries);
	}

	public StringToIntConverter[] newConverterArray(int size)
	{
		return new StringToIntConverter[size];
	}

	@Override
	public Object createFromParcel(Parcel parcel)
	{
		return readFromParcel(parcel);
	}

	@Override
	public Object[] newArray(int size)
	{
		return newConverterArray(size);
	}
}
