/*
 * Binder callback interface for wearable events. It delivers data holders, messages, channel and
 * capability changes, notification and media entity updates, node connection changes, and large
 * asset queue updates. Two of the callbacks also receive a binder object, FileDescriptorReceiver
 * or LargeAssetSyncResponder, through which the implementation sends its answer back over IPC.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.wearable.internal.AmsEntityUpdateParcelable;
import com.google.android.gms.wearable.internal.AncsNotificationParcelable;
import com.google.android.gms.wearable.internal.CapabilityInfoParcelable;
import com.google.android.gms.wearable.internal.ChannelEventParcelable;
import com.google.android.gms.wearable.internal.LargeAssetQueueStateChangeParcelable;
import com.google.android.gms.wearable.internal.LargeAssetSyncRequestPayload;
import com.google.android.gms.wearable.internal.MessageEventParcelable;
import com.google.android.gms.wearable.internal.NodeParcelable;

import java.util.List;

public interface WearableListener extends IInterface {
    void onAmsEntityUpdate( AmsEntityUpdateParcelable amsEntityUpdateParcelable) throws RemoteException;

    void onAncsNotification( AncsNotificationParcelable ancsNotificationParcelable) throws RemoteException;

    void onCapabilityChanged( CapabilityInfoParcelable capabilityInfoParcelable) throws RemoteException;

    void onChannelEvent( ChannelEventParcelable channelEventParcelable) throws RemoteException;

    /**
     * Takes a raw List, so the element type is not checked at compile time.
     */
    void onConnectedNodes( List list) throws RemoteException;

    void onDataHolder( DataHolder dataHolder) throws RemoteException;

    /**
     * The receiver argument carries the reply: the implementation hands back a descriptor by
     * calling its onFileDescriptor.
     */
    void onFileDescriptorRequest( FileDescriptorReceiver fileDescriptorReceiver,  String str, int i) throws RemoteException;

    void onLargeAssetQueueStateChanged( LargeAssetQueueStateChangeParcelable largeAssetQueueStateChangeParcelable) throws RemoteException;

    /**
     * The responder lets the implementation answer with either onSyncStatus or
     * onSyncFileDescriptor.
     */
    void onLargeAssetSyncRequest( LargeAssetSyncRequestPayload largeAssetSyncRequestPayload,  LargeAssetSyncResponder largeAssetSyncResponder) throws RemoteException;

    void onMessageEvent( MessageEventParcelable messageEventParcelable) throws RemoteException;

    void onNodeConnected( NodeParcelable nodeParcelable) throws RemoteException;

    void onNodeDisconnected( NodeParcelable nodeParcelable) throws RemoteException;
}
