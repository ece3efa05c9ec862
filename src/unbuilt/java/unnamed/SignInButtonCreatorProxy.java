/*
 * Client side of SignInButtonCreator over a remote IBinder. Each createButton writes the interface
 * token and arguments into a Parcel, transacts with code 1 or 2, rethrows any remote exception,
 * and wraps the returned binder with ObjectWrapperStub.asInterface. The write order must match the
 * reads in SignInButtonCreatorStub.onTransact.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.internal.SignInButtonConfig;

class SignInButtonCreatorProxy implements SignInButtonCreator {

	private IBinder remote;

	SignInButtonCreatorProxy(IBinder binder) {
		remote = binder;
	}

	@Override
	public ObjectWrapper createButton(ObjectWrapper context, int buttonSize, int colorSchemeIndex) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			// The token must equal the descriptor the stub passes to enforceInterface.
			data.writeInterfaceToken("com.google.android.gms.common.internal.ISignInButtonCreator");
			data.writeStrongBinder(null == context ? null : context.asBinder());
			data.writeInt(buttonSize);
			data.writeInt(colorSchemeIndex);
			remote.transact(1, data, reply, 0);
			// Rethrows an exception written by the remote side before the result is read.
			reply.readException();
			ObjectWrapper objectWrapper = ObjectWrapperStub.asInterface(reply.readStrongBinder());

			return objectWrapper;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public ObjectWrapper createButton(ObjectWrapper context, SignInButtonConfig buttonConfig) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.google.android.gms.common.internal.ISignInButtonCreator");
			data.writeStrongBinder(null == context ? null : context.asBinder());
			// A presence flag of 1 or 0 goes before the config, matching the stub's 0 != readInt
			// check.
			if (null != buttonConfig) {
				data.writeInt(1);
				buttonConfig.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			remote.transact(2, data, reply, 0);
			reply.readException();
			ObjectWrapper objectWrapper = ObjectWrapperStub.asInterface(reply.readStrongBinder());

			return objectWrapper;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}
}
