/*
 * Turns incoming Binder transactions into calls of the two MessageListener callbacks, which
 * subclasses implement. asMessageListener gives callers a MessageListener for any binder, and
 * onTransact unpacks each call's optional MessageWrapper before dispatching it.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.nearby.messages.internal.MessageWrapper;

public abstract class MessageListenerStub extends Binder implements MessageListener {
    public static MessageListener asMessageListener(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // A listener in the same process is returned as it is; any other binder is wrapped in a
        // MessageListenerProxy.
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.nearby.messages.internal.IMessageListener");
        if (localInterface == null || !(localInterface instanceof MessageListener)) {
            return new MessageListenerProxy(binder);
        }
        return (MessageListener) localInterface;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        MessageWrapper messageWrapper = null;
        switch (code) {
            case 1:
                data.enforceInterface("com.google.android.gms.nearby.messages.internal.IMessageListener");
                // A nonzero int flag comes before the wrapper; a zero flag means the callback
                // receives null.
                if (data.readInt() != 0) {
                    messageWrapper = MessageWrapper.CREATOR.readMessageWrapper(data);
                }
                onMessageFound(messageWrapper);
                return true;
            case 2:
                data.enforceInterface("com.google.android.gms.nearby.messages.internal.IMessageListener");
                if (data.readInt() != 0) {
                    messageWrapper = MessageWrapper.CREATOR.readMessageWrapper(data);
                }
                onMessageLost(messageWrapper);
                return true;
            // This is the standard IBinder.INTERFACE_TRANSACTION code, answered with the interface
            // descriptor; all other codes go to Binder.
            case 1598968902:
                reply.writeString("com.google.android.gms.nearby.messages.internal.IMessageListener");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
