/*
 * Server side of SignInButtonCreator. Subclasses implement createButton, onTransact decodes
 * incoming Parcels into those calls and writes the result, and asInterface turns an IBinder into
 * the interface for callers.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.SignInButtonConfig;

public abstract class SignInButtonCreatorStub extends Binder implements SignInButtonCreator
{
	/**
	 * Null gives null. A binder whose queryLocalInterface yields a SignInButtonCreator is returned
	 * as that object; any other binder is wrapped in a SignInButtonCreatorProxy.
	 */
	public static SignInButtonCreator asInterface(IBinder binder) {
		if (null == binder){
			return null;
		} else {
			IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.ISignInButtonCreator");
			if ((null != localInterface) && (localInterface instanceof SignInButtonCreator)){
				return (SignInButtonCreator) localInterface;
			}
			return new SignInButtonCreatorProxy(binder);
		}
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		boolean isTransactionHandled = true;
		switch (code) {
		default:
			// Unknown codes go to Binder.onTransact, and its result is returned.
			isTransactionHandled = super.onTransact(code, data, reply, flags);
			break;
		// Replies with just the descriptor string.
		case 1598968902:
			reply.writeString("com.google.android.gms.common.internal.ISignInButtonCreator");
			break;
		case 1:
			data.enforceInterface("com.google.android.gms.common.internal.ISignInButtonCreator");
			// Arguments are read in the proxy's write order: context binder, size, then
			// color-scheme index.
			ObjectWrapper button = this.createButton(
					ObjectWrapperStub.asInterface(data
							.readStrongBinder()), data.readInt(), data
							.readInt());
			reply.writeNoException();
			reply.writeStrongBinder(null == button ? null : button.asBinder());
			break;
		case 2:
			data.enforceInterface("com.google.android.gms.common.internal.ISignInButtonCreator");
			// The int flag says whether a SignInButtonConfig follows; 0 passes null.
			ObjectWrapper configuredButton = this.createButton(
					ObjectWrapperStub.asInterface(data
							.readStrongBinder()), 
							0 != data.readInt() ? (SignInButtonConfig) SignInButtonConfig.CREATOR.createFromParcel(data) : null);
			reply.writeNoException();
			reply.writeStrongBinder(null == configuredButton ? null : configuredButton.asBinder());
		}
		return isTransactionHandled;
	}
}
