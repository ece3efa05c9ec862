package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.AccountChangeEvent;

public class AccountChangeEventCreator
implements Parcelable.Creator {
    public static void write(AccountChangeEvent accountChangeEvent, Parcel parcel, int n2) {
        int n3 = SafeParcelWriter.ao(parcel);
        SafeParcelWriter.c(parcel, 1, accountChangeEvent.aIN);
        SafeParcelWriter.a(parcel, 2, accountChangeEvent.aIO);
        SafeParcelWriter.a(parcel, 3, accountChangeEvent.aIP, false);
        SafeParcelWriter.c(parcel, 4, accountChangeEvent.aIQ);
        SafeParcelWriter.c(parcel, 5, accountChangeEvent.aIR);
        SafeParcelWriter.a(parcel, 6, accountChangeEvent.aIS, false);
        SafeParcelWriter.I(parcel, n3);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.readFromParcel(parcel);
    }

    public AccountChangeEvent[] createArray(int n2) {
        return new AccountChangeEvent[n2];
    }

    @Override
    public Object[] newArray(int n2) {
        return this.createArray(n2);
    }

    public AccountChangeEvent readFromParcel(Parcel parcel) {
        String string = null;
        int n2 = 0;
        int n3 = SafeParcelReader.an(parcel);
        String string2 = null;
        long l2 = 0L;
        int n4 = 0;
        int n5 = 0;
        // Fields may arrive in any order; a field number absent from the parcel leaves its local
        // at 0, 0L or null, which is what the constructor then receives.
        block9 : while (parcel.dataPosition() < n3) {
            int n6 = SafeParcelReader.am(parcel);
            switch (SafeParcelReader.hJ(n6)) {
                default: {
                    SafeParcelReader.b(parcel, n6);
                    continue block9;
                }
                case 1: {
                    n5 = SafeParcelReader.g(parcel, n6);
                    continue block9;
                }
                case 2: {
                    l2 = SafeParcelReader.i(parcel, n6);
                    continue block9;
                }
                case 3: {
                    string2 = SafeParcelReader.p(parcel, n6);
                    continue block9;
                }
                case 4: {
                    n4 = SafeParcelReader.g(parcel, n6);
                    continue block9;
                }
                case 5: {
                    n2 = SafeParcelReader.g(parcel, n6);
                    continue block9;
                }
                // Case 6 has no body and falls out of the switch to the read below; every other
                // case continues the loop, so only field 6 reaches it.
                case 6: 
            }
            string = SafeParcelReader.p(parcel, n6);
        }
        // The loop must stop exactly on the end offset; ending past it throws ParcelReadException
        // instead of building an event.
        if (parcel.dataPosition() != n3) {
            throw new ParcelReadException("Overread allowed size end=" + n3, parcel);
        }
        return new AccountChangeEvent(n5, l2, string2, n4, n2, string);
    }
}
