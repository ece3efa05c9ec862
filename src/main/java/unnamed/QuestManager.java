/*
 * Tracks quest state: up to five regular quests in slots 0–4, one mission in the last slot, a bit
 * field of global flags and a block of integer counters. Regular quests are found by quest id
 * through findActiveSlot and getActiveSlot, which throw when the id is not running. The event
 * hooks hasEvent, getScript, tryCancel and disposeQuest take a raw slot index instead. startQuest
 * and startMission fill a slot and then call loadQuestScripts, which fetches any missing quest
 * archive and caches the script's procedure names so that fireEvent only calls quests that define
 * a handler. save and load stream selection, flags, quests and mission with end markers between
 * records, and most setters bump changeCount.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

public class QuestManager
{
    public static final QuestManager instance = new QuestManager();

    /**
     * Handler names this class dispatches by name; onBatResult uses index 4, "on_bat_result".
     */
    public static final String[] EVENT_NAMES = { "on_bat_end", "on_bat_lose", "on_trap", "on_area", "on_bat_result", "on_bat_end_result", "on_area_before" };
    public Script lastScript;
    /**
     * Incremented by each setter and by start, clear and end operations, zeroed by load, and
     * written by save when saveCounter is true.
     */
    public short changeCount;
    public short saveCount;
    /**
     * Stored as an unsigned short by save and load, so only the low 16 bits survive a round trip.
     */
    int selectedQuest;
    /**
     * Ints per quest slot (32); save and load carry only the first six, and the rest are zeroed
     * when a slot is started or loaded.
     */
    final int capacity;
    /**
     * Reassigned in the constructor before missionSlot and every per-slot array are sized from it.
     */
    int questSlots = 6;
    // Map effects placed by scripts (parallel arrays, effectCount used)
    public static final int MAX_EFFECTS = 32;
    public int effectCount;
    public int[] effectIds = new int[MAX_EFFECTS];
    public int[] effectArgs = new int[MAX_EFFECTS];
    public int[] effectFlags = new int[MAX_EFFECTS];
    public Object[] effectParams = new Object[MAX_EFFECTS];
    public Object[] effectWidths = new Object[MAX_EFFECTS];
    public Object[] effectHeights = new Object[MAX_EFFECTS];
    public Object[] effectX = new Object[MAX_EFFECTS];
    public Object[] effectY = new Object[MAX_EFFECTS];
    public Object[] effectZ = new Object[MAX_EFFECTS];
    public Object[] effectModes = new Object[MAX_EFFECTS];
    /**
     * Parallel per-slot arrays: questActive, questIds, questValues, questFlags, questData and
     * questEvents share the index 0..questSlots-1.
     */
    public boolean[] questActive;
    public int[] questIds;
    int[][] questValues;
    boolean[] flags;
    boolean[][] questFlags;
    public ResourceSource[] questData;
    /**
     * Procedure names of each slot's script; loadQuestScripts fills it, clearQuest empties it and
     * hasEvent searches it.
     */
    String[][] questEvents;
    // the last slot is reserved for the mission
    int missionSlot;
    /**
     * Upper bound for countFlags, which covers flags 0–999 only, while the field holds
     * flagBitCount (2048) bits.
     */
    public int maxFlagBits;
    public int flagBitCount;
    /**
     * 2048 / 8 = 256 bytes; flag n lives in byte n / 8 at bit n % 8.
     */
    byte[] flagBytes;
    int counterCount;
    int[] counters;
    public int revision;
    public float[] slotAlphas;
    public float[] slotSpeeds;
    public float[] slotTimes;
    public float[] slotOffsets;
    public float[] slotLimits;
    public float[] slotRates;
    public int[][] slotTargets;
    public int[] slotTypes;
    public int[] slotStates;
    public int[] slotIds;

    public QuestManager()
    {
        this.questSlots = 6;
        this.capacity = 32;
        this.questActive = new boolean[this.questSlots];
        this.questIds = new int[this.questSlots];
        this.questValues = new int[this.questSlots][this.capacity];
        this.flags = new boolean[7];
        this.questFlags = new boolean[this.questSlots][7];
        this.questData = new ResourceSource[this.questSlots];
        this.questEvents = new String[this.questSlots][0];
        // With six slots the mission is slot 5 and regular quests use 0–4.
        this.missionSlot = this.questSlots - 1;
        this.maxFlagBits = 1000;
        this.flagBitCount = 2048;
        this.flagBytes = new byte[this.flagBitCount / 8];
        this.counterCount = 32;
        this.counters = new int[this.counterCount];
        this.revision = 0;
        this.slotAlphas = new float[32];
        this.slotSpeeds = new float[32];
        this.slotTimes = new float[32];
        this.slotOffsets = new float[32];
        this.slotLimits = new float[32];
        this.slotRates = new float[32];
        this.slotTargets = new int[32][];
        this.slotTypes = new int[32];
        this.slotStates = new int[32];
        this.slotIds = new int[32];
    }

    /**
     * The argument is a quest id: getActiveSlot throws unless it is running in a regular slot. The
     * slot is then freed and its archive and event names dropped; its values stay until the next
     * start clears them.
     */
    public void clearQuest(int questSlot)
    {
        int activeSlot = this.getActiveSlot(questSlot);
        this.questActive[activeSlot] = false;
        this.questData[activeSlot] = null;
        this.questEvents[activeSlot] = CoreUtil.emptyStrings;
        this.changeCount++;
    }

    /**
     * Fetches the archives of active slots that have no data in one remote request, wraps each in
     * a ZipArchive, and refreshes every active slot's event names from its script.
     */
    private void loadQuestScripts()
    {
        try
        {
            if (DataSender.instance != null)
            {
                DataSender.instance.stopAndJoin();
            }

            Vector vec = new Vector(this.questSlots);
            int[] arr = new int[this.questSlots];

            // arr maps each slot to its position in files, or -1: with slots 1 and 3 active and
            // lacking data, files holds two paths, arr[1] = 0 and arr[3] = 1.
            for (int i = 0; i < this.questSlots; i++)
            {
                arr[i] = -1;

                if (this.questActive[i] && this.questData[i] == null)
                {
                    String path = "quest/q" + CoreUtil.pad4(this.questIds[i]) + ".zip";
                    arr[i] = vec.size();
                    vec.addElement(path);
                }
            }

            String[] files = new String[vec.size()];
            vec.copyInto(files);

            byte[][] bytes = (byte[][])null;

            // retry until all quest archives are fetched
            while (true)
            {
                try
                {
                    bytes = RemoteResourceSource.instance2.readAllOrThrow(files);
                    break;
                }
                catch (Exception e)
                {
                    GameThread.reportErrorWith(MessageUtils.getText(422), e);
                }
            }

            // Every active slot gets its event names refreshed, fetched or not; a slot still
            // without data gets the empty list, so hasEvent is false for it.
            for (int i = 0; i < this.questSlots; i++)
            {
                if (this.questActive[i])
                {
                    int ai = arr[i];

                    if (ai >= 0)
                    {
                        this.questData[i] = new ZipArchive(bytes[ai]);
                        GameThread.runGarbageCollection();
                    }

                    this.questEvents[i] = this.questData[i] != null ? this.getScript(i).procNames : CoreUtil.emptyStrings;
                }
            }
        }
        catch (Exception e)
        {
            GameThread.reportErrorWith("questInit", e);
        }
    }

    /**
     * Reads, in order: selected quest, flag bytes, regular quests, optional mission, counters. It
     * then fetches scripts for every active slot, because all questData was cleared first.
     */
    public void load(DataInputStream dis) throws IOException
    {
        this.reset();

        for (int i = 0; i < this.questSlots; i++)
        {
            this.questActive[i] = false;
            this.questData[i] = null;
            this.resetQuestFlags(i);
            CoreUtil.clearRange(this.questValues[i], 0, this.capacity);
        }

        this.selectedQuest = dis.readUnsignedShort();

        int len = dis.readUnsignedShort();

        // More bytes than the 256-byte field are rejected; fewer leave the rest zeroed by reset.
        if (len > this.flagBytes.length)
        {
            throw new IOException("flag length " + len + " exceeds " + this.flagBytes.length);
        }

        for (int j = 0; j < len; j++)
        {
            this.flagBytes[j] = dis.readByte();
            IoUtil.expectEndMarker(dis);
        }

        CoreUtil.clearRange(this.questActive, 0, this.questSlots);
        int c = dis.readUnsignedByte();

        // At most missionSlot (5) regular quests, placed in slots 0..c-1 in stream order.
        if (c > this.missionSlot)
        {
            throw new IOException("quest count " + c + " exceeds " + this.missionSlot);
        }

        for (int k = 0; k < c; k++)
        {
            this.questActive[k] = true;
            this.questIds[k] = dis.readUnsignedShort();

            // Only six values per quest are stored; the other 26 stay zero from the clear above.
            for (int n = 0; n < 6; n++)
            {
                this.questValues[k][n] = dis.readInt();
            }

            IoUtil.expectEndMarker(dis);
        }

        boolean hasMission = dis.readBoolean();

        if (hasMission)
        {
            int ii = this.missionSlot;
            this.questActive[ii] = true;
            this.questIds[ii] = dis.readUnsignedShort();

            for (int m = 0; m < 6; m++)
            {
                this.questValues[ii][m] = dis.readInt();
            }

            IoUtil.expectEndMarker(dis);
        }

        int len2 = dis.readUnsignedShort();

        // Same layout saveCounters writes: an unsigned short count, then that many ints; counters
        // past the count stay zero from reset.
        if (len2 > this.counterCount)
        {
            throw new IOException("counter count " + len2 + " exceeds " + this.counterCount);
        }

        for (int k = 0; k < len2; k++)
        {
            this.counters[k] = dis.readInt();
        }

        // A freshly loaded state counts as unchanged.
        this.saveCount = this.changeCount = 0;
        this.loadQuestScripts();
    }

    /**
     * Writes all 32 counters in the layout that the last section of load reads.
     */
    public void saveCounters(DataOutput dos) throws IOException
    {
        dos.writeShort(this.counterCount);

        for (int i = 0; i < this.counterCount; i++)
        {
            dos.writeInt(this.counters[i]);
        }
    }

    public void setCounter(int index, int value)
    {
        this.counters[index] = value;
        this.changeCount++;
    }

    public boolean isCounterBit(int index, int bit)
    {
        return CoreUtil.testBit(this.counters[index], bit);
    }

    public int getQuestValue(int questSlot, int valueIndex)
    {
        int activeSlot = this.getActiveSlot(questSlot);
        return this.questValues[activeSlot][valueIndex];
    }

    /**
     * Values come from the mission slot; the id is checked only when DebugFlags.showFieldInfo is
     * on, so otherwise any id reads the current mission's values.
     */
    public int getMissionValue(int questSlot, int valueIndex)
    {
        checkMissionActive(questSlot);
        int ii = this.missionSlot;
        return this.questValues[ii][valueIndex];
    }

    /**
     * Looks up the slot by quest id, sets or clears one bit of one value, and counts the change.
     */
    public void setQuestValueBit(int questSlot, int valueIndex, int bitIndex, boolean setBit)
    {
        int activeSlot = this.getActiveSlot(questSlot);
        this.questValues[activeSlot][valueIndex] = CoreUtil.setBit(this.questValues[activeSlot][valueIndex], bitIndex, setBit);
        this.changeCount++;
    }

    public boolean isQuestValueBit(int questSlot, int valueIndex, int bitIndex)
    {
        return CoreUtil.testBit(this.getQuestValue(questSlot, valueIndex), bitIndex);
    }

    public boolean isMissionValueBit(int questSlot, int valueIndex, int bitIndex)
    {
        return CoreUtil.testBit(this.getMissionValue(questSlot, valueIndex), bitIndex);
    }

    public void setCounterBit(int index, int bitIndex, boolean setBit)
    {
        this.counters[index] = CoreUtil.setBit(this.counters[index], bitIndex, setBit);
        this.changeCount++;
    }

    /**
     * The argument is a quest id. The call fails if it already runs, then takes the lowest free
     * slot 0–4 or throws "full activeQuest". A null source lets loadQuestScripts fetch the
     * archive. The log value 0 marks a start; completeQuest logs 1 and abortQuest logs 2.
     */
    public void startQuest(int questSlot, ResourceSource source)
    {
        if (this.isQuestActive(questSlot))
        {
            throw new RuntimeException(questSlot + " is allredy start");
        }

        int slot = this.allocSlot();
        this.questActive[slot] = true;
        this.questIds[slot] = questSlot;
        this.resetQuestFlags(slot);
        this.questData[slot] = source;
        CoreUtil.clearRange(this.questValues[slot], 0, this.capacity);
        this.loadQuestScripts();
        this.changeCount++;
        EventLog.INSTANCE.logValue(questSlot, 0);
    }

    /**
     * Visits all six slots in order, the mission included; a failing handler is reported with
     * message 33 and the remaining slots still run.
     */
    public void fireEvent(String eventName, Object[] args)
    {
        for (int i = 0; i < this.questSlots; i++)
        {
            if (this.questActive[i] && this.hasEvent(i, eventName))
            {
                try
                {
                    Script script = this.getScript(i);
                    // The arguments are pushed again before each call, so each handler receives
                    // its own copy on the shared machine.
                    VirtualMachine.sharedInstance.pushArgs(args);
                    VirtualMachine.sharedInstance.startVolkCall(BattleScriptRunner.instance, script, eventName);
                }
                catch (Exception e)
                {
                    GameThread.reportErrorWith(MessageUtils.getText(33), e);
                }
            }
        }
    }

    public void setMissionValueBit(int questSlot, int valueIndex, int bitIndex, boolean setBit)
    {
        this.checkMissionActive(questSlot);
        int ii = this.missionSlot;
        this.questValues[ii][valueIndex] = CoreUtil.setBit(this.questValues[ii][valueIndex], bitIndex, setBit);
        this.changeCount++;
    }

    /**
     * Refuses when the mission slot is active, then fills slot 5 directly without an id lookup;
     * unlike startQuest it writes no EventLog entry.
     */
    public void startMission(int questSlot, ResourceSource source)
    {
        if (this.hasMission() > 0)
        {
            throw new RuntimeException("mission is allredy start");
        }

        int ii = this.missionSlot;
        this.questActive[ii] = true;
        this.questIds[ii] = questSlot;
        this.resetQuestFlags(ii);
        this.questData[ii] = source;
        CoreUtil.clearRange(this.questValues[ii], 0, this.capacity);
        this.loadQuestScripts();
        this.changeCount++;
    }

    public void save(DataOutput dos, boolean saveCounter) throws IOException
    {
        dos.writeShort(this.selectedQuest);
        // The full 256-byte field is written, each byte followed by an end marker, then one more
        // marker closes the section.
        dos.writeShort(this.flagBytes.length);

        for (int i = 0; i < this.flagBytes.length; i++)
        {
            dos.writeByte(this.flagBytes[i]);
            IoUtil.writeEndMarker(dos);
        }

        IoUtil.writeEndMarker(dos);
        // The count excludes the mission, and the loop below writes only slots 0–4, so count and
        // records agree.
        dos.writeByte(this.countActiveQuests());

        for (int i = 0; i < this.missionSlot; i++)
        {
            if (this.questActive[i])
            {
                dos.writeShort(this.questIds[i]);

                for (int k = 0; k < 6; k++)
                {
                    dos.writeInt(this.questValues[i][k]);
                }

                IoUtil.writeEndMarker(dos);
            }
        }

        IoUtil.writeEndMarker(dos);
        int activeMission = this.hasMission();
        dos.writeBoolean(activeMission > 0);

        if (activeMission > 0)
        {
            int ii = this.missionSlot;
            dos.writeShort(this.questIds[ii]);

            for (int m = 0; m < 6; m++)
            {
                dos.writeInt(this.questValues[ii][m]);
            }

            IoUtil.writeEndMarker(dos);
        }

        // The optional trailing value is changeCount, not the counters; those go through
        // saveCounters.
        if (saveCounter)
        {
            dos.writeShort(this.changeCount);
        }
    }

    public void onBatResult(Vector vector)
    {
        this.fireEvent(EVENT_NAMES[4], new Object[] {vector});
    }

    /**
     * Scans only slots 0–4, so a mission id is never found here; the first matching active slot
     * wins, and -1 means not running.
     */
    int findActiveSlot(int slotId)
    {
        for (int i = 0; i < this.missionSlot; i++)
        {
            if (this.questActive[i] && this.questIds[i] == slotId)
            {
                return i;
            }
        }

        return -1;
    }

    public boolean isQuestActive(int slotId)
    {
        return this.findActiveSlot(slotId) >= 0;
    }

    /**
     * Flag 19 reads byte 2, bit 3; indices outside 0–2047 throw ArrayIndexOutOfBoundsException.
     */
    public boolean isFlagSet(int flagIndex)
    {
        int byteIndex = flagIndex / 8;
        int bitIndex = flagIndex % 8;
        return CoreUtil.testBit(this.flagBytes[byteIndex], bitIndex);
    }

    /**
     * Frees the quest's slot, then sets the global flag numbered by the quest id, so flag n
     * records that quest n was completed.
     */
    public void completeQuest(int questId)
    {
        this.clearQuest(questId);
        this.setFlag(questId, true);
        EventLog.INSTANCE.logValue(questId, 1);
    }

    /**
     * on_dispose runs before clearQuest, because clearQuest drops the archive and event names that
     * disposeQuest needs.
     */
    public void abortQuest(int slotId)
    {
        this.disposeQuest(this.getActiveSlot(slotId));
        this.clearQuest(slotId);
        EventLog.INSTANCE.logValue(slotId, 2);
    }

    /**
     * The index is a slot index whose questData must be set; the "script" entry is loaded and
     * stamped with that slot's quest id.
     */
    public Script getScript(int index)
    {
        Script script = Script.loadRequired(this.questData[index], "script");
        script.scriptId = this.questIds[index];
        return script;
    }

    /**
     * Returns true when the slot has no on_cancel handler. Otherwise it runs the handler and reads
     * the boolean at stack position 0. Exceptions propagate, unlike in fireEvent.
     */
    public boolean tryCancel(int questSlot)
    {
        boolean result;

        if (this.hasEvent(questSlot, "on_cancel"))
        {
            Script cancelScript = this.getScript(questSlot);
            VirtualMachine.sharedInstance.startVolkCall(BattleScriptRunner.instance, cancelScript, "on_cancel");
            result = VirtualMachine.sharedInstance.peekBool(0);
        }
        else
        {
            result = true;
        }

        return result;
    }

    public void disposeQuest(int questSlot)
    {
        if (this.hasEvent(questSlot, "on_dispose"))
        {
            try
            {
                Script script = this.getScript(questSlot);
                // The handler receives IoUtil.getLowWord() boxed as its single argument.
                script.call(BattleScriptRunner.instance, "on_dispose", new Object[] {new Integer(IoUtil.getLowWord())});
            }
            catch (Exception e)
            {
                GameThread.reportErrorWith(MessageUtils.getText(33), e);
            }
        }
    }

    public void setSelectedQuest(int questId)
    {
        this.selectedQuest = questId;
        this.changeCount++;
    }

    /**
     * Ends the mission first, which throws in debug mode unless questId is the mission;
     * changeCount is bumped once, through endMission.
     */
    public void selectQuest(int questId)
    {
        this.endMission(questId);
        this.selectedQuest = questId;
    }

    public boolean isMissionQuest(int questId)
    {
        return this.hasMission() != 0 && this.questIds[this.missionSlot] == questId;
    }

    /**
     * Only the active flag is cleared; archive and event names stay in slot 5 until startMission
     * overwrites them, and fireEvent skips the slot meanwhile.
     */
    public void endMission(int questId)
    {
        this.checkMissionActive(questId);
        this.questActive[this.missionSlot] = false;
        this.changeCount++;
    }

    void checkMissionActive(int questId)
    {
        int ii = this.missionSlot;

        // The check applies only when DebugFlags.showFieldInfo is true; otherwise this method does
        // nothing.
        if (DebugFlags.showFieldInfo && (!this.questActive[ii] || this.questIds[ii] != questId))
        {
            throw new RuntimeException(questId + " isnot activeMission");
        }
    }

    public void resetQuestFlags(int questSlot)
    {
        for (int i = 0; i < this.questFlags[questSlot].length; i++)
        {
            this.questFlags[questSlot][i] = false;
        }
    }

    public int getCounter(int index)
    {
        return this.counters[index];
    }

    int getActiveSlot(int slotId)
    {
        int ai = this.findActiveSlot(slotId);

        if (ai < 0)
        {
            throw new RuntimeException(slotId + " isnot activeQuest");
        }

        return ai;
    }

    /**
     * An index past the field (2048 gives byte 256) is skipped silently, yet changeCount still
     * increases.
     */
    public void setFlag(int index, boolean value)
    {
        int byteIndex = index / 8;
        int bitIndex = index % 8;

        if (byteIndex < this.flagBytes.length)
        {
            this.flagBytes[byteIndex] = (byte)CoreUtil.setBit(this.flagBytes[byteIndex], bitIndex, value);
        }

        this.changeCount++;
    }

    /**
     * Clears selection, active marks, global flags and counters; questData, values, event names
     * and changeCount are left as they were.
     */
    public void reset()
    {
        this.selectedQuest = 0;
        CoreUtil.clearRange(this.questActive, 0, this.questSlots);
        CoreUtil.clearRange(this.flagBytes, 0, this.flagBytes.length);
        CoreUtil.clearRange(this.counters, 0, this.counterCount);
    }

    /**
     * Counts set bits across all 2048 flags, while countFlags stops at maxFlagBits.
     */
    public int countAllFlags()
    {
        int flagCount = 0;

        for (int flag = 0; flag < this.flagBitCount; flag++)
        {
            if (this.isFlagSet(flag))
            {
                flagCount++;
            }
        }

        return flagCount;
    }

    public int countFlags()
    {
        int flagCount = 0;

        for (int flag = 0; flag < this.maxFlagBits; flag++)
        {
            if (this.isFlagSet(flag))
            {
                flagCount++;
            }
        }

        return flagCount;
    }

    /**
     * Regular quests only; this is the count save writes before the quest records.
     */
    int countActiveQuests()
    {
        int count = 0;

        for (int i = 0; i < this.missionSlot; i++)
        {
            if (this.questActive[i])
            {
                count++;
            }
        }

        return count;
    }

    public boolean hasFreeSlot()
    {
        return this.findFreeSlot() >= 0;
    }

    int allocSlot()
    {
        int slot = this.findFreeSlot();

        if (slot < 0)
        {
            throw new RuntimeException("full activeQuest");
        }
        else
        {
            return slot;
        }
    }

    /**
     * Lowest inactive regular slot, or -1 when slots 0–4 are all in use.
     */
    int findFreeSlot()
    {
        for (int i = 0; i < this.missionSlot; i++)
        {
            if (!this.questActive[i])
            {
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns -1 when no mission runs, whereas getMissionQuestId returns 0.
     */
    public int getMissionId()
    {
        return this.questActive[this.missionSlot] ? this.questIds[this.missionSlot] : -1;
    }

    /**
     * Returns 1 or 0 rather than a boolean; callers compare it with 0.
     */
    int hasMission()
    {
        return this.questActive[this.missionSlot] ? 1 : 0;
    }

    public int getSelectedQuest()
    {
        return this.selectedQuest;
    }

    public int getMissionQuestId()
    {
        int ii = this.missionSlot;
        return this.questActive[ii] ? this.questIds[ii] : 0;
    }

    /**
     * Takes a slot index; a slot whose scripts were never loaded has an empty list, so every
     * lookup fails.
     */
    public boolean hasEvent(int questIndex, String eventName)
    {
        return CoreUtil.indexOf(this.questEvents[questIndex], 0, this.questEvents[questIndex].length, eventName) >= 0;
    }

    public void setQuestValue(int questSlot, int valueIndex, int value)
    {
        int activeSlot = this.getActiveSlot(questSlot);
        this.questValues[activeSlot][valueIndex] = value;
        this.changeCount++;
    }

    public boolean testQuestValueBit(int questSlot, int valueIndex, int bitIndex)
    {
        int activeSlot = this.getActiveSlot(questSlot);
        return CoreUtil.testBit(this.questValues[activeSlot][valueIndex], bitIndex);
    }

    /**
     * Writes slot 5 without an id lookup; the id only matters to the debug check.
     */
    public void setMissionValue(int questSlot, int valueIndex, int value)
    {
        this.checkMissionActive(questSlot);
        int ii = this.missionSlot;
        this.questValues[ii][valueIndex] = value;
        this.changeCount++;
    }

    public boolean testMissionValueBit(int questSlot, int valueIndex, int bitIndex)
    {
        this.checkMissionActive(questSlot);
        int ii = this.missionSlot;
        return CoreUtil.testBit(this.questValues[ii][valueIndex], bitIndex);
    }
}
