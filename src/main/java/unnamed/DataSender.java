/*
 * Keeps a queue of packets that a background ProtocolSession worker sends to
 * ServerRequests.currentUrl on a timer, driven by update2 on each game update. Every change to the
 * queue first cancels the worker and zeroes the send timer, so the next update on which the worker
 * is ready sends the new queue at once. Results coming back update status and a success count, and
 * failures or too many worker errors show a message and clear the game caches. A static helper
 * also writes a fixed-layout chunk 3 record into an ActionLog.
 */
package unnamed;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

public class DataSender implements Updatable {
    /**
     * Points at the most recently constructed sender; dispose sets it back to null.
     */
    public static DataSender instance;
    /**
     * Shared by all callers: writeRecord recomputes it only while the script player is not
     * running, and otherwise reuses whatever value was last computed.
     */
    public static int timeoutSeconds = 60;

    /**
     * Time of the last background send; 0 makes the next ready update send immediately, because
     * the current clock value then exceeds any normal timeout.
     */
    public long lastRunTime;
    public long startTime;
    private ProtocolSession worker;
    public Vector pending = new Vector();
    public int sessionId;
    public boolean logEnabled = true;
    public Vector entries = new Vector();
    /**
     * Counts results whose status was 0; startTime holds the clock value of the most recent one.
     */
    public int count;
    public int status;

    public DataSender(int sessionId) {
        this.worker = new ProtocolSession();
        instance = this;
        this.sessionId = sessionId;
    }

    public boolean contains(Packet packet) {
        return this.pending.contains(packet);
    }

    public static int writeRecord(DataOutput output, int slotCount, int value) throws IOException {
        // Worked values: a ready game thread gives 120, otherwise 60, and locale "cn" multiplies
        // that by 30, so the largest is 3600 seconds, which still fits the short written later.
        if (!ScriptPlayer.instance.shouldRun()) {
            if (GameThread.instance.isReady()) {
                timeoutSeconds = 120;
            } else {
                timeoutSeconds = 60;
            }

            if (LanguageSource.getLocale().equals("cn")) {
                timeoutSeconds *= 30;
            }
        }

        return writeRecordWithLength(output, slotCount, value, timeoutSeconds);
    }

    /**
     * Linear scan of entries that returns the first record matching both itemId and variant, or
     * null when none matches.
     */
    public PetSpawnPlan find(int id, byte type) {
        for (int i = 0; i < this.entries.size(); ++i) {
            PetSpawnPlan record = (PetSpawnPlan) this.entries.elementAt(i);
            if (record.itemId == id && record.variant == type) {
                return record;
            }
        }

        return null;
    }

    // Returns the offset of the zero-filled slot area written after the header.
    public static int writeRecordWithLength(DataOutput output, int slotCount, int value, int timeout) throws IOException {
        // The output must really be an ActionLog or this cast throws ClassCastException; its size
        // marks where the slot area begins.
        ActionLog log = (ActionLog) output;
        IoUtil.writeChunkId(output, 3);
        output.writeInt(value);
        output.writeShort(timeout);
        // Only the low 8 bits of slotCount reach the header, while the zero area below is sized
        // from the full value.
        output.writeByte(slotCount);
        int offset = log.size();
        // Example: slotCount 4 writes 8 zero bytes here, and the returned offset points at the
        // first of them.
        output.write(new byte[slotCount * 2]);
        // The int 450 is followed by exactly 450 zero bytes before the end marker.
        output.writeInt(450);
        output.write(new byte[450]);
        IoUtil.writeEndMarker(output);
        return offset;
    }

    public void cancelTask() {
        this.cancel();
    }

    public void insertAt(Packet packet, int index) {
        this.cancel();
        this.pending.insertElementAt(packet, index);
    }

    public void resetTimer() {
        this.lastRunTime = 0L;
    }

    public void stopAndJoin() {
        this.cancel();
        this.worker.join();
    }

    /**
     * Called before every change to pending, so the worker never keeps sending a queue that has
     * since changed.
     */
    private void cancel() {
        this.lastRunTime = 0L;
        this.worker.cancel();
    }

    public void add(Packet packet) {
        this.cancel();
        this.pending.addElement(packet);
    }

    /**
     * When the packet is absent, returns false without cancelling the worker or touching the
     * timer.
     */
    public boolean remove(Packet packet) {
        if (this.pending.contains(packet)) {
            this.cancel();
            this.pending.removeElement(packet);
            return true;
        } else {
            return false;
        }
    }

    public void clear() {
        this.cancel();
        this.pending.removeAllElements();
    }

    /**
     * A script runs on: it holds the command packet back, so its commands gather in the log;
     * markSending leaves it out until pause.
     */
    public void resume(QueueFlags flag) {
        flag.held = true;
        this.remove(flag);
    }

    /**
     * A script stops to wait (for a sync, for a screen it opened, or at its end): the command
     * packet goes back into the queue for the next update.
     */
    public void pause(QueueFlags flag) {
        flag.held = false;
        // The contains check keeps the flag packet from being queued twice when pause runs more
        // than once.
        if (!this.contains(flag)) {
            this.add(flag);
        }
    }

    /**
     * Whether a script holds the packet back.
     */
    public boolean hasFlag(QueueFlags flag) {
        return flag.held;
    }

    /**
     * Synchronous path: stopAndJoin first cancels and joins the background exchange, so
     * sendAndReceive is the only use of the worker; returns its int result.
     */
    public int send() throws IOException {
        this.stopAndJoin();
        return this.worker.sendAndReceive(ServerRequests.currentUrl, this.sessionId, this.pending);
    }

    @Override
    public void update2(GameThread thread) {
        // Each update has three phases in order: collect a finished result, start a new send when
        // due, then check the error count.
        if (this.worker.isDone()) {
            try {
                this.status = this.worker.receiveResult();
                if (this.status == 0) {
                    this.startTime = System.currentTimeMillis();
                    ++this.count;
                }

                if (this.logEnabled) {
                    GameThread.runGarbageCollection();
                }
            } catch (Exception e) {
                e.printStackTrace();
                GameThread.flushGlCalls();
                GameThread.showErrorDetails(MessageUtils.getText(23), "chuncId = " + IoUtil.lastChunkId + " , fieldId = " + IoUtil.getLowWord(), false, e);
                ServerRequests.clearGameCaches();
                return;
            }
        }

        if (this.worker.isReady()) {
            long now = System.currentTimeMillis();
            // Sends at most once per timeoutMillis; for example, with 5000 ms and lastRunTime
            // 10000, an update at 14000 waits and one at 15000 sends.
            if (now - this.lastRunTime >= ServerRequests.timeoutMillis) {
                this.lastRunTime = now;
                QueueFlags.sendFlag.markSending();
                this.worker.send(ServerRequests.currentUrl, this.sessionId, this.pending, true);
            }
        }

        // This check runs on every update, so the message repeats for as long as errorCount stays
        // above 10.
        if (this.worker.errorCount > 10) {
            GameThread.flushGlCalls();
            GameThread.showMessage(MessageUtils.getText(17));
            ServerRequests.clearGameCaches();
        }

    }

    @Override
    public String toString() {
        return "TeikiTuusin";
    }

    @Override
    public void dispose() {
        // Stops and joins the worker before clearing the static reference, so no send outlives the
        // sender.
        this.stopAndJoin();
        instance = null;
    }
}
