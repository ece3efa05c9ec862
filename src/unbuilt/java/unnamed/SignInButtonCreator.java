/*
 * Binder interface for building a button. Its two createButton overloads take a wrapped context
 * plus either a size and color-scheme index or a SignInButtonConfig, and each returns an
 * ObjectWrapper.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.internal.SignInButtonConfig;

public abstract interface SignInButtonCreator extends IInterface
{
	public abstract ObjectWrapper createButton(ObjectWrapper context, int buttonSize, int colorSchemeIndex) throws RemoteException;
	public abstract ObjectWrapper createButton(ObjectWrapper context, SignInButtonConfig config) throws RemoteException;
}
