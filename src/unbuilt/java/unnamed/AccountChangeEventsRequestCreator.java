/*
 * Parcels AccountChangeEventsRequest as four numbered fields and rebuilds it from a Parcel, acting
 * as its Parcelable.Creator. write and readFromParcel must agree on the numbers: fields 1, 2 and 3
 * map to the constructor's first three arguments and field 4 to the Account.
 */
package unnamed;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.AccountChangeEventsRequest;

public class AccountChangeEventsRequestCreator
implements Parcelable.Creator {
    public static void write(AccountChangeEventsRequest accountChangeEventsRequest, Parcel parcel, int n2) {
        int n3 = SafeParcelWriter.ao(parcel);
        SafeParcelWriter.c(parcel, 1, accountChangeEventsRequest.aIN);
        SafeParcelWriter.c(parcel, 2, accountChangeEventsRequest.aIR);
        SafeParcelWriter.a(parcel, 3, accountChangeEventsRequest.aIP, false);
        // The flags argument n2 is passed on only here, to the nested Account field.
        SafeParcelWriter.a(parcel, 4, accountChangeEventsRequest.aIT, n2, false);
        SafeParcelWriter.I(parcel, n3);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.readFromParcel(parcel);
    }

    public AccountChangeEventsRequest[] createArray(int n2) {
        return new AccountChangeEventsRequest[n2];
    }

    @Override
    public Object[] newArray(int n2) {
        return this.createArray(n2);
    }

    public AccountChangeEventsRequest readFromParcel(Parcel parcel) {
        Account account = null;
        int n2 = SafeParcelReader.an(parcel);
        int n3 = 0;
        String string = null;
        int n4 = 0;
        // A missing field leaves account null, the string null and both ints 0.
        block6 : while (parcel.dataPosition() < n2) {
            int n5 = SafeParcelReader.am(parcel);
            switch (SafeParcelReader.hJ(n5)) {
                default: {
                    SafeParcelReader.b(parcel, n5);
                    continue block6;
                }
                case 1: {
                    n4 = SafeParcelReader.g(parcel, n5);
                    continue block6;
                }
                case 2: {
                    n3 = SafeParcelReader.g(parcel, n5);
                    continue block6;
                }
                case 3: {
                    string = SafeParcelReader.p(parcel, n5);
                    continue block6;
                }
                // Case 4 falls through to the Account read after the switch; the other cases
                // continue the loop before reaching it.
                case 4: 
            }
            account = (Account) SafeParcelReader.a(parcel, n5, Account.CREATOR);
        }
        // If the reads ran past the end offset n2, ParcelReadException is thrown instead of
        // building a request.
        if (parcel.dataPosition() != n2) {
            throw new ParcelReadException("Overread allowed size end=" + n2, parcel);
        }
        return new AccountChangeEventsRequest(n4, n3, string, account);
    }
}
