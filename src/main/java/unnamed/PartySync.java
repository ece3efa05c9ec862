/*
 * Handles chunk 1008: write sends a request with no payload, read fills PendingStore's tracked and
 * ready arrays from the reply, and update2 counts their timers down each frame. Both read and
 * update2 change the same store's arrays and counters in place, so entries added by read are aged
 * by later update2 calls.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Packet with chunk id 1008 that keeps PendingStore's two timed lists in step: read appends
 * entries and update ages them out. The reply ends with the party itself (PendingStore.read).
 */
public class PartySync implements Packet, Updatable {
   /**
    * Taken from PendingStore.instance at construction, so this object works on that store rather
    * than on a copy.
    */
   PendingStore store;

   public PartySync() {
      this.store = PendingStore.instance;
   }

   public void write(DataOutput output) throws IOException {
      // The request has no payload, only the chunk id and the end marker.
      IoUtil.writeChunkId(output, 1008);
      IoUtil.writeEndMarker(output);
   }

   public void update2(GameThread thread) {
      // Each call subtracts the frame duration. For example, with currentFrameDuration at 16, a
      // new tracked entry (60000) expires after 3750 calls.
      for(int index = 0; index < this.store.trackedCount; ++index) {
         this.store.trackedFlags[index] -= GameThread.currentFrameDuration;
         if (this.store.trackedFlags[index] <= 0) {
            this.store.removeTrackedAt(index);
            // Stepping back makes the next pass re-examine this slot after the removal instead of
            // skipping it.
            --index;
         }
      }

      // Ready entries get the same countdown but start at 10000, so they expire six times sooner
      // than tracked ones.
      for(int index = 0; index < this.store.readyCount; ++index) {
         this.store.readyTimers[index] -= GameThread.currentFrameDuration;
         if (this.store.readyTimers[index] <= 0) {
            this.store.removeReadyAt(index);
            --index;
         }
      }

   }

   public boolean read(DataInputStream stream) throws IOException {
      IoUtil.expectChunkId(stream, 1008);
      // One signed byte follows the chunk id and is discarded.
      IoUtil.readSignedByte(stream);

      // The count is one unsigned byte, so a packet carries at most 255 entries per list.
      int incomingTracked = stream.readUnsignedByte();
      for(int index = 0; index < incomingTracked; ++index) {
         int kind = stream.readInt();
         int value = stream.readInt();
         String name = IoUtil.readString(stream);
         IoUtil.expectEndMarker(stream);
         // Each entry is fully read before this check. Entries beyond capacity are dropped, but
         // the stream stays aligned on the next entry.
         if (this.store.trackedCount < this.store.trackedCapacity) {
            // Ids come from store.sequence, which advances only when an entry is actually stored.
            this.store.trackedIds[this.store.trackedCount] = this.store.sequence;
            this.store.trackedKinds[this.store.trackedCount] = kind;
            this.store.trackedValues[this.store.trackedCount] = value;
            this.store.trackedNames[this.store.trackedCount] = name;
            this.store.trackedFlags[this.store.trackedCount] = 60000;
            ++this.store.trackedCount;
            ++this.store.sequence;
         }
      }

      int incomingReady = stream.readUnsignedByte();
      for(int index = 0; index < incomingReady; ++index) {
         int key = stream.readInt();
         String name = IoUtil.readString(stream);
         byte flags = stream.readByte();
         IoUtil.expectEndMarker(stream);
         if (this.store.readyCount < this.store.readyCapacity) {
            // Ready entries draw their ids from a separate counter, nextId.
            this.store.readyIds[this.store.readyCount] = this.store.nextId;
            this.store.readyNames[this.store.readyCount] = name;
            this.store.readyKeys[this.store.readyCount] = key;
            this.store.readyFlags[this.store.readyCount] = flags;
            this.store.readyTimers[this.store.readyCount] = 10000;
            ++this.store.readyCount;
            ++this.store.nextId;
         }
      }

      // The party data comes last, and the outer end marker must follow it.
      this.store.read(stream);
      IoUtil.expectEndMarker(stream);
      return true;
   }

   public void dispose() {
   }

   public String toString() {
      return "Party";
   }
}
