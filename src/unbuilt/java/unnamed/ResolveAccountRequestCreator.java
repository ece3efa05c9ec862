/*
 * Writes a ResolveAccountRequest to a Parcel as four numbered fields and reads it back: 1 aAD, 2
 * an Account from xv(), 3 the session id, 4 a GoogleSignInAccount from zJ(). The
 * Parcelable.Creator methods forward to the typed reader and array factory.
 */
package unnamed;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.ResolveAccountRequest;

public class ResolveAccountRequestCreator implements Parcelable.Creator
{
	public static void writeToParcel(ResolveAccountRequest request, Parcel parcel, int flags)
	{
		int i = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeInt(parcel, 1, request.aAD);
		SafeParcelWriter.writeParcelable(parcel, 2, request.xv(), flags, false);
		SafeParcelWriter.writeInt(parcel, 3, request.getSessionId());
		SafeParcelWriter.writeParcelable(parcel, 4, request.zJ(), flags, false);
		SafeParcelWriter.finishObjectHeader(parcel, i);
	}

	public ResolveAccountRequest readFromParcel(Parcel parcel)
	{
		GoogleSignInAccount signInAccount = null;
		Account account = null;
		// Fields may arrive in any order. Unknown ids are skipped, and absent ones keep 0 or null.
		int i = SafeParcelReader.readObjectEnd(parcel);
		int j = 0;
		int k = 0;
		while (parcel.dataPosition() < i)
		{
			int m = SafeParcelReader.readObjectHeader(parcel);
			switch (SafeParcelReader.getFieldId(m))
			{
			default:
				SafeParcelReader.skipUnknownField(parcel, m);
				break;
			case 1:
				k = SafeParcelReader.readInt(parcel, m);
				break;
			case 2:
				account = (Account)SafeParcelReader.readParcelable(parcel, m, Account.CREATOR);
				break;
			case 3:
				j = SafeParcelReader.readInt(parcel, m);
				break;
			case 4:
				signInAccount = (GoogleSignInAccount)SafeParcelReader.readParcelable(parcel, m, GoogleSignInAccount.CREATOR);
			}
		}
		if (parcel.dataPosition() != i)
			throw new ParcelReadException("Overread allowed size end=" + i, parcel);
		// k holds field 1 and j holds field 3, so the constructor receives the values in field-id
		// order 1 to 4.
		return new ResolveAccountRequest(k, account, j, signInAccount);
	}
	public ResolveAccountRequest[] newRequestArray(int size)
	{
		return new ResolveAccountRequest[size];
	}

	@Override
	public Object createFromParcel(Parcel parcel)
	{
		return readFromParcel(parcel);
	}

	@Override
	public Object[] newArray(int size)
	{
		return newRequestArray(size);
	}
}
