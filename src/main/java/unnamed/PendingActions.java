/*
 * Keeps one shared queue of records read from a stream and uses the first record either as status
 * text or as a camera move. loadEntry adds records to the end. isFirstValid checks the first
 * record against IoUtil.getLowWord and removes it if they differ. getStatusStrings fills a message
 * template from the first record, and flushEntries applies its position and then clears the queue.
 * setState and counter supply the values that save writes as chunk 1065's sibling chunk 1063,
 * while writeFlag and readFlag handle chunk 1065 and set ready.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

public class PendingActions {

   /**
    * getInstance creates this on first use, and every caller then shares this object and its
    * queue.
    */
   private static PendingActions instance;
   private Vector entries = new Vector();
   public int counter = 0;
   public boolean enabled = false;
   public boolean ready = false;
   private long stamp = 0L;
   private Vector3 position = new Vector3();
   private short mode = 0;
   private String[][] messages;


   private PendingActions() {
      // getStatusStrings uses rows 0, 1 and 2.
      this.messages = UiStringTable.getStrings(33);
   }

   public static PendingActions getInstance() {
      if(instance == null) {
         instance = new PendingActions();
      }

      return instance;
   }

   public void removeEntry(int index) {
      // Indices that are out of range, including negative ones, are ignored and throw nothing.
      if(this.entries.size() > index && index >= 0) {
         this.entries.removeElementAt(index);
      }

   }

   public String[] getStatusStrings(int kind) {
      String[] result;
      // Kind 0 uses the first record: template 2 when its text is empty, otherwise template 0.
      // With no records the result is a single empty line. Any other kind returns template 1 as it
      // is.
      if(kind == 0) {
         if(this.entries.size() > 0) {
            Record record = (Record)this.entries.elementAt(0);
            // The array alternates each placeholder with its value for CoreUtil.replaceAll.
            result = CoreUtil.replaceAll(("".equals(record.text)?this.messages[2]:this.messages[0]), new String[]{"$Player", record.title, "", record.text, "$Field", record.label});
         } else {
            result = new String[]{""};
         }
      } else {
         result = this.messages[1];
      }

      return result;
   }

   public void setState(int high, int low, Vector3 position, short mode) {
      // The third argument to pack is always 0, and save later writes the packed value as a
      // timestamp.
      this.stamp = IoUtil.pack(high, low, 0);
      this.position = position;
      this.mode = mode;
   }

   public void writeFlag(DataOutput output, boolean flag) throws IOException {
      IoUtil.writeChunkId(output, 1065);
      output.writeBoolean(flag);
      IoUtil.writeEndMarker(output);
   }

   public boolean isFirstValid() {
      if(this.entries.size() > 0) {
         Record record = (Record)this.entries.elementAt(0);
         // Each call removes at most one record, so two stale records at the front take two calls
         // before a matching record is first.
         if(IoUtil.getLowWord() == record.count) {
            return true;
         }

         this.removeEntry(0);
      }

      return false;
   }

   public void flushEntries() {
      // At least one record must be queued. Only the first record's timestamp, scale and position
      // are used, and then all records are discarded.
      Record record = (Record)this.entries.elementAt(0);
      Vector3 target = new Vector3(record.x, record.y, record.z);
      GameActions.setCameraView(record.timestamp, record.scale, target, false);
      this.entries.removeAllElements();
   }

   public void save(DataOutput output) throws IOException {
      // The chunk holds stamp, position as three floats, mode and counter in that order, followed
      // by the end marker.
      IoUtil.writeChunkId(output, 1063);
      ServerRequests.writeTimestamp(output, this.stamp);
      output.writeFloat(this.position.getX());
      output.writeFloat(this.position.getY());
      output.writeFloat(this.position.getZ());
      output.writeShort(this.mode);
      output.writeInt(this.counter);
      IoUtil.writeEndMarker(output);
   }

   public void loadEntry(DataInputStream stream) throws IOException {
      Record record = new Record();
      record.title = IoUtil.readString(stream);
      record.count = stream.readInt();
      // Fields are read in this fixed order, and the end marker is checked before the record is
      // queued.
      record.timestamp = ServerRequests.readPackedLong(stream);
      record.label = IoUtil.readString(stream);
      record.x = stream.readFloat();
      record.y = stream.readFloat();
      record.z = stream.readFloat();
      record.scale = stream.readShort();
      record.text = IoUtil.readString(stream);
      IoUtil.expectEndMarker(stream);
      this.entries.addElement(record);
   }

   public boolean readEntryFlag(DataInputStream stream) throws IOException {
      IoUtil.expectChunkId(stream, 1063);
      // A zero byte means the chunk ends here, and the method returns false in every case.
      if(IoUtil.readUByte(stream) == 0) {
         IoUtil.expectEndMarker(stream);
      }

      return false;
   }

   public boolean readFlag(DataInputStream stream) throws IOException {
      IoUtil.expectChunkId(stream, 1065);
      // This leading byte is read and discarded before the boolean that sets ready.
      IoUtil.readUByte(stream);
      this.ready = stream.readBoolean();
      IoUtil.expectEndMarker(stream);
      return false;
   }

   /** loadEntry で読む共有の一件。 */
   private static class Record {
      /**
       * isFirstValid compares count, flushEntries uses timestamp, scale, x, y and z, and
       * getStatusStrings fills templates from title, label and text.
       */
      String title;
      int count;
      long timestamp;
      String label;
      float x;
      float y;
      float z;
      short scale;
      String text;
   }
}
