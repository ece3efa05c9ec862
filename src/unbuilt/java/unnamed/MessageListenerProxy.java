/*
 * Client-side marshaller for MessageListener. onMessageFound goes out as transaction code 1 and
 * onMessageLost as code 2, both one-way. Each call writes the interface token, then a presence
 * int, then the MessageWrapper's own fields if the argument is non-null. This lets the receiving
 * side rebuild a null argument as null. Both methods obtain and recycle their own Parcel, so the
 * proxy keeps no state beyond the remote binder.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.nearby.messages.internal.MessageWrapper;

class MessageListenerProxy
  implements MessageListener
{
  private IBinder remote;
  
  MessageListenerProxy(IBinder paramIBinder)
  {
    remote = paramIBinder;
  }
  
  @Override
  public IBinder asBinder()
  {
    return remote;
  }
  
  @Override
  public void onMessageFound(MessageWrapper paramMessageWrapper)
    throws RemoteException
  {
    Parcel localParcel = Parcel.obtain();
    try
    {
      localParcel.writeInterfaceToken("com.google.android.gms.nearby.messages.internal.IMessageListener");
      // Presence marker: 1 followed by the wrapper's contents, or 0 alone for null. The reader
      // must take the int before attempting to parse a wrapper.
      if (paramMessageWrapper != null)
      {
        localParcel.writeInt(1);
        // Flags 0: the wrapper is written as a call argument, not as a return value.
        paramMessageWrapper.writeToParcel(localParcel, 0);
      }
      else
      {
        localParcel.writeInt(0);
      }
      // Flag 1 makes this one-way with no reply Parcel.
      remote.transact(1, localParcel, null, 1);
    }
    finally
    {
      localParcel.recycle();
    }
  }
  
  @Override
  public void onMessageLost(MessageWrapper paramMessageWrapper)
    throws RemoteException
  {
    Parcel localParcel = Parcel.obtain();
    try
    {
      localParcel.writeInterfaceToken("com.google.android.gms.nearby.messages.internal.IMessageListener");
      // Same null handling and layout as onMessageFound; only the transaction code differs.
      if (paramMessageWrapper != null)
      {
        localParcel.writeInt(1);
        paramMessageWrapper.writeToParcel(localParcel, 0);
      }
      else
      {
        localParcel.writeInt(0);
      }
      // Code 2 is what separates a lost message from a found one (code 1) on the receiving side.
      remote.transact(2, localParcel, null, 1);
    }
    finally
    {
      localParcel.recycle();
    }
  }
}
