/*
 * Holds the client-side state of raids and exchanges it with a server through chunked binary
 * messages. Request methods either queue a GamePacket on DataSender.instance or write a request
 * chunk (chunk id, fields, end marker). The matching read methods parse the answer chunk, store it
 * in the fields here and report a status through an IntResult. readRaidList fills the per-raid
 * arrays that buildRaidMenu turns into buttons and updateRaidTimers relabels, while readRaidInfo
 * fills the per-member arrays. Position data read by readRaidPosition stays in static and instance
 * fields until applyRaidPosition moves the player there.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;

public class RaidData {
    /**
     * raidTime is static and shared by every instance; readRaidPosition sets it, and
     * applyRaidPosition and isCurrentRaid read it.
     */
    public static int   raidTime;
    public static Vector3 raidPosition;
    public static float raidHeading;
    public static final RaidData instance = new RaidData();
    public static int   pendingCount = 0;
    public static int pendingStep = 0;
    public static int   pendingIndex = 0;

    /**
     * Fields from raidName to memberNames hold the answers parsed by readRaidInfo and
     * readRaidMembers; the per-member arrays all have memberCount entries and share one index.
     */
    public String   raidName;
    public int  raidLevel;
    public int[]  raidIds;
    public short[]  raidMapIds;
    public byte[] raidFlagsA;
    public String[] raidMemberNames;
    public String   raidOwnerName;
    public String   raidOwnerTag;
    public int raidScore;
    public long raidStartTime;
    public long raidEndTime;
    public int raidState;
    public int raidRank;
    public String[] memberNames;
    public byte[] raidFlagsB;
    public String[] extraTexts;
    public int memberCount;
    /**
     * Receives the negated status from readRaidPosition; it starts null and only requestRaidDetail
     * assigns it, so that request must come before the position answer is parsed.
     */
    public IntResult pendingResult;
    public int  slotLimit;
    /**
     * raidLabels, raidIds2, raidSlotCounts, raidTypes, raidTitles and raidExpiries are parallel
     * arrays with raidCount entries each, rebuilt by readRaidList; raidButtons has one extra
     * trailing entry added by buildRaidMenu.
     */
    public String[] raidLabels;
    public TextLabel[]   raidButtons;
    public int raidCount;
    public int[]  raidIds2;
    public int[]  raidSlotCounts;
    public int[]  raidTypes;
    public String[] raidTitles;
    public long[] raidExpiries;
    public int settingIndex;
    public int settingMode;
    public int settingValue;
    public int settingExtra;
    /**
     * Holds x, y, z and heading in that order; readRaidPosition writes it and applyRaidPosition
     * applies it.
     */
    public float[]  raidRotation = new float[4];
    /**
     * Both rows of slotIds grow together through appendSlotEntry and are reset to empty by
     * readRaidSettings; that same method rebuilds the slotPairs rows when the setting mode is 0.
     */
    public int[][]  slotIds = new int[2][0];
    public int[][]  slotPairs = new int[2][0];
    public int[]  raidStats = new int[5];
    public int  raidGeneration = 0;
    public int  raidFlags = 0;
    public long raidTimestamp = 0L;
    /**
     * raidDate is the packed date from readRaidStats; the four join fields below are assigned only
     * by requestRaidJoin and sent by writeRaidTimeRequest.
     */
    private int  raidDate = 0;
    private int  joinKind = 0;
    private int  joinIndex = 0;
    private int  joinSlot = 0;
    private long joinTime = 0L;
    public int  slotCount = 0;
    /**
     * memberSlots rows are parallel (id, stat, value) and are sent by writeRaidMemberRequest;
     * memberStates rows hold the triples read back by readRaidBoss.
     */
    public int[][]  memberSlots = new int[3][0];
    public int[][]  memberStates = new int[3][0];

    public RaidData() {
        // Zeroes all five entries of raidStats before any readRaidStats answer arrives.
        CoreUtil.clearRange(this.raidStats, 0, this.raidStats.length);
    }

    /**
     * True when the map id from the last position answer equals IoUtil.getLowWord().
     */
    public static final boolean isCurrentRaid() {
        return raidTime == IoUtil.getLowWord();
    }

    public static final boolean isLatestVersion() {
        return IoUtil.getLowWord() == 30990;
    }

    public void writeRaidListRequest(DataOutput stream) throws IOException {
        IoUtil.writeChunkId(stream, 1032);
        IoUtil.writeEndMarker(stream);
    }

    public void writeRaidInfoRequest(DataOutput stream) throws IOException {
        IoUtil.writeChunkId(stream, 1062);
        IoUtil.writeEndMarker(stream);
    }

    public void writeRaidTimeRequest(DataOutput stream) throws IOException {
        IoUtil.writeChunkId(stream, 1068);
        // These three values go out as single bytes, so only their low eight bits are sent; the
        // full eight-byte time follows them.
        stream.writeByte(this.joinKind);
        stream.writeByte(this.joinIndex);
        stream.writeByte(this.joinSlot);
        stream.writeLong(this.joinTime);
        IoUtil.writeEndMarker(stream);
    }

    public void writeRaidMemberRequest(DataOutput stream) throws IOException {
        IoUtil.writeChunkId(stream, 1075);
        // The entry count is written as one byte, so it must stay within 0 to 255 to arrive
        // intact; each entry then sends its three rows as ints, in row order.
        stream.writeByte(this.slotCount);
        stream.writeByte(this.memberSlots[0].length);
        for (int index = 0; index < this.memberSlots[0].length; index++) {
            stream.writeInt(this.memberSlots[0][index]);
            stream.writeInt(this.memberSlots[1][index]);
            stream.writeInt(this.memberSlots[2][index]);
        }
        IoUtil.writeEndMarker(stream);
    }

    /**
     * The sendRaidRequest wrappers differ only in the request type and in the value they send.
     */
    public IntResult requestRaidAction(int index, int value) {
        return this.sendRaidRequest(12, index, value);
    }

    /**
     * Appends to both rows in one call so that slotIds[0] and slotIds[1] keep equal lengths.
     */
    public void appendSlotEntry(int id, int value) {
        this.slotIds[0] = CoreUtil.append(this.slotIds[0], id);
        this.slotIds[1] = CoreUtil.append(this.slotIds[1], value);
    }

    public IntResult requestRaidByName(String name) {
        final IntResult result = new IntResult();
        // The packet carries this object and the name; the IntResult is returned at once, before
        // any answer exists.
        final GamePacket packet = new GamePacket(result, 17, this, name);
        DataSender.instance.add(packet);
        return result;
    }

    public void readRaidPosition(DataInputStream stream) throws IOException {
        IoUtil.expectChunkId(stream, 1056);
        // The status byte comes first and is stored negated, so status 3 becomes -3 while 0 stays
        // 0; a nonzero status also has its error text read and logged.
        int value = IoUtil.readUByte(stream);
        this.pendingResult.setValue(-value);
        if (value != 0) {
            GameThread.logMessage("raid move error :" + IoUtil.readString(stream) + " CODE:" + value);
        }
        // The rest of the chunk is read whatever the status: first a discarded unsigned short,
        // then the map id into raidTime, four floats into raidRotation, three position floats and
        // the heading.
        stream.readUnsignedShort();
        raidTime = stream.readInt();
        raidRotation[0] = stream.readFloat();
        raidRotation[1] = stream.readFloat();
        raidRotation[2] = stream.readFloat();
        raidRotation[3] = stream.readFloat();
        RaidData.raidPosition = new Vector3(stream.readFloat(), stream.readFloat(), stream.readFloat());
        RaidData.raidHeading  = stream.readFloat();
        IoUtil.expectEndMarker(stream);
        // The loaded flag is set only after the end marker check passes.
        AppSettings.instance.dataLoaded = true;
    }

    public IntResult requestRaidJoin(int kind, int index, int slot, long time) {
        // The four values are kept for writeRaidTimeRequest to send; the packet itself carries
        // this object and no payload.
        this.joinKind = kind;
        this.joinIndex = index;
        this.joinSlot = slot;
        this.joinTime = time;
        final IntResult result = new IntResult();
        final GamePacket packet = new GamePacket(result, 135, this, null);
        DataSender.instance.add(packet);
        return result;
    }

    public void updateRaidTimers(ListPanel panel, String[][] texts) {
        for (int index = 0; index < this.raidLabels.length; index++) {
            // remaining is in seconds: the stored expiry minus the current epoch second. For
            // example, 125 left gives 2 with unit texts[7][3], 45 gives 45 with texts[7][4], 10000
            // or more shows texts[7][1], and zero or less keeps texts[7][0].
            long remaining = this.raidExpiries[index] - Config.instance.getEpochSeconds();
            String label = texts[7][0];
            // At thirty seconds or less the button layout is also changed.
            if (remaining <= 30L) {
                this.raidButtons[index].setLayout(Theme.padding);
            }
            if (remaining >= 10000L) {
                label = texts[7][1];
            } else if (remaining > 0L) {
                String unit;
                if (remaining < 60L) {
                    unit = texts[7][4];
                } else {
                    remaining /= 60L;
                    unit = texts[7][3];
                }
                // The number and unit together are padded to six characters and placed after the
                // prefix texts[7][2].
                label = texts[7][2] + CoreUtil.pad(remaining + unit, 6, false);
            }
            // buildRaidMenu must already have created raidButtons; the computed label replaces the
            // XX placeholder that readRaidList put into each label.
            this.raidButtons[index].setText(CoreUtil.replace(this.raidLabels[index], "XX", label));
        }
    }

    public boolean readRaidSlots(IntResult result, DataInputStream stream) throws IOException {
        // On status 0 the int read here becomes the pending count that requestRaidEnter later
        // sends, and the pending bonus is reset to -1.
        IoUtil.expectChunkId(stream, 1033);
        int value = IoUtil.readUByte(stream);
        if (value == 0) {
            PlayerProgress.instance.pendingCount = stream.readInt();
            PlayerProgress.instance.pendingBonus = -1;
        }
        IoUtil.expectEndMarker(stream);
        result.setValue(value);
        // Like every reader here, it returns false after storing the status in the IntResult.
        return false;
    }

    /**
     * When emptyArgs[0] is non-null it must be an Integer map id and emptyArgs[1] a Vector3; the
     * player is moved there with heading 0, the map is entered and false is returned, otherwise
     * true.
     */
    public boolean onRaidResult(IntResult result, Object stream) {
        boolean proceed = true;
        if (result.emptyArgs[0] != null) {
            Player.current.position.copyFrom((Vector3)result.emptyArgs[1]);
            Player.current.heading = 0.0f;
            GameActions.enterMap(((Integer)result.emptyArgs[0]).intValue());
            proceed = false;
        }
        return proceed;
    }

    public IntResult requestRaidSwitch(int index, boolean enabled) {
        return this.sendRaidRequest(14, index, enabled ? 1 : 0);
    }

    public void writeRaidName(DataOutput stream, String name) throws IOException {
        IoUtil.writeChunkId(stream, 1033);
        IoUtil.writeString(stream, name);
        IoUtil.writeEndMarker(stream);
    }

    /**
     * Only status 0 carries a body: the name, the level, a one-byte member count, a discarded int,
     * then one record per member, each closed by its own end marker.
     */
    public boolean readRaidInfo(IntResult result, DataInputStream stream) throws IOException {
        IoUtil.expectChunkId(stream, 1032);
        int value = IoUtil.readUByte(stream);
        if (value == 0) {
            this.raidName = IoUtil.readString(stream);
            this.raidLevel = stream.readInt();
            this.memberCount = stream.readUnsignedByte();
            stream.readInt();
            // All six arrays are sized to memberCount (0 to 255) and are replaced on each
            // successful answer.
            this.raidIds = new int[this.memberCount];
            this.raidMapIds = new short[this.memberCount];
            this.raidFlagsA = new byte[this.memberCount];
            this.raidFlagsB = new byte[this.memberCount];
            this.raidMemberNames = new String[this.memberCount];
            this.memberNames = new String[this.memberCount];
            for (int index = 0; index < this.memberCount; index++) {
                this.raidIds[index] = stream.readInt();
                this.raidMemberNames[index] = IoUtil.readString(stream);
                this.raidMapIds[index] = stream.readShort();
                this.raidFlagsA[index] = stream.readByte();
                // An unsigned byte here and an unsigned short below are read and discarded so that
                // the following fields stay aligned.
                stream.readUnsignedByte();
                this.memberNames[index] = IoUtil.readString(stream);
                stream.readUnsignedShort();
                this.raidFlagsB[index] = stream.readByte();
                IoUtil.expectEndMarker(stream);
            }
        }
        IoUtil.expectEndMarker(stream);
        result.setValue(value);
        return false;
    }

    public IntResult requestRaidLeave(int index) {
        return this.sendRaidRequest(10, index, 0);
    }

    public IntResult requestRaidEnter(int index) {
        // The value sent is the pending count stored by readRaidSlots.
        return this.sendRaidRequest(11, index, PlayerProgress.instance.pendingCount);
    }

    public IntResult requestRaidStart(int index) {
        return this.sendRaidRequest(15, index, 0);
    }

    public void requestRaidDetail(int index) {
        // A fresh pendingResult is created before queuing so that the next position answer writes
        // its status into it; index must be valid for the raidTypes and raidIds2 arrays from
        // readRaidList.
        this.pendingResult = new IntResult();
        DataSender.instance.add(new GamePacket(121, new Integer[]{
                new Integer(this.raidTypes[index]),
                new Integer(0),
                new Integer(this.raidIds2[index])
        }));
    }

    public IntResult requestRaidReady(int index, boolean ready) {
        IntResult result = CommandBuffer.currentInstance.requestShortInt(3, index);
        GamePacket packet = new GamePacket(result, 136, this, new Boolean(ready));
        DataSender.instance.add(packet);
        return result;
    }

    public boolean readRaidMembers(IntResult result, DataInputStream stream) throws IOException {
        IoUtil.expectChunkId(stream, 1062);
        // Unlike most readers, this one reads the whole body whatever the status byte is.
        int value = IoUtil.readUByte(stream);
        this.raidOwnerName = IoUtil.readString(stream);
        this.raidOwnerTag = IoUtil.readString(stream);
        this.raidScore = stream.readInt();
        this.raidStartTime = stream.readLong();
        this.raidEndTime = stream.readLong();
        this.raidState = stream.readUnsignedByte();
        this.raidRank = stream.readInt();
        IoUtil.expectEndMarker(stream);
        result.setValue(value);
        return false;
    }

    public boolean readRaidList(IntResult result, DataInputStream stream) throws IOException {
        IoUtil.expectChunkId(stream, 1071);
        int value = IoUtil.readUByte(stream);
        // On error only a message is shown and no raid is reported, so the menu ends; as in the
        // other error answers, nothing after the status byte is read.
        if (value != 0){
            GameThread.showMessage("err_code .." + value);
            result.setValue(0);
        }else{
            // The raid count is one byte, so 0 to 255 raids; each record holds id, slot count,
            // type, title and expiry, followed by its own end marker.
            this.raidCount = stream.readUnsignedByte();
            this.raidIds2 = new int[this.raidCount];
            this.raidSlotCounts = new int[this.raidCount];
            this.raidTypes = new int[this.raidCount];
            this.raidTitles = new String[this.raidCount];
            this.raidExpiries = new long[this.raidCount];
            this.raidLabels = new String[this.raidCount];
            for (int index = 0; index < this.raidCount; index++) {
                this.raidIds2[index] = stream.readInt();
                this.raidSlotCounts[index] = stream.readInt();
                this.raidTypes[index] = stream.readInt();
                // A raid whose id is 0 gets a star in front of its title.
                this.raidTitles[index] = (this.raidIds2[index] == 0 ? "\u2606" : "") + IoUtil.readString(stream);
                // The title is padded to 18 characters and placed before a bracketed XX
                // placeholder, which updateRaidTimers later replaces with the remaining time.
                this.raidLabels[index] = CoreUtil.replace("$1\u3010XX\u3011", "$1", CoreUtil.pad(this.raidTitles[index], 18, true));
                this.raidExpiries[index] = stream.readLong();
                IoUtil.expectEndMarker(stream);
            }
            IoUtil.expectEndMarker(stream);
            // On success the result holds the number of raids rather than the status byte.
            result.setValue(this.raidCount);
        }
        return false;
    }

    public boolean readRaidSettings(IntResult result, DataInputStream stream) throws IOException {
        IoUtil.expectChunkId(stream, 1072);
        // The status is stored first, and the body is read for every status except 1; a status of
        // 1 returns without reading the end marker.
        int value = IoUtil.readUByte(stream);
        result.setValue(value);
        if (value == 0 || value != 1) {
            this.settingValue = stream.readInt();
            this.settingMode = stream.readUnsignedByte();
            // Mode 0 carries a one-byte count of int pairs that go into slotPairs, mode 3 carries
            // one extra int, and other modes carry nothing more.
            if (this.settingMode == 0) {
                int count = stream.readUnsignedByte();
                this.slotPairs[0] = new int[count];
                this.slotPairs[1] = new int[count];
                for (int index = 0; index < count; index++) {
                    this.slotPairs[0][index] = stream.readInt();
                    this.slotPairs[1][index] = stream.readInt();
                }
            } else if (this.settingMode == 3) {
                this.settingExtra = stream.readInt();
            }
            IoUtil.expectEndMarker(stream);
            // Resetting both slotIds rows drops the entries collected by appendSlotEntry.
            this.slotIds[0] = new int[0];
            this.slotIds[1] = new int[0];
        }
        return false;
    }

    public IntResult requestRaidRefresh() {
        final IntResult result = new IntResult();
        final GamePacket packet = new GamePacket(result, 18, this, null);
        DataSender.instance.add(packet);
        return result;
    }

    public void applyRaidPosition() {
        // Uses raidRotation rather than the static raidPosition: its first three floats set the
        // position and the fourth the heading, and then the map in raidTime is entered.
        Player.current.position.setX(this.raidRotation[0]);
        Player.current.position.setY(this.raidRotation[1]);
        Player.current.position.setZ(this.raidRotation[2]);
        Player.current.heading = this.raidRotation[3];
        GameActions.enterMap(RaidData.raidTime);
    }

    public ListPanel buildRaidMenu() {
        ListPanel panel = new ListPanel(1, DialogFactory.DEFAULT_STYLE, 1);
        // Creates one button per raid plus a final button with a fixed message text; raidLabels
        // must already be filled by readRaidList. Raid buttons start as 32 padded blanks and get
        // their text from updateRaidTimers.
        this.raidButtons = new TextLabel[this.raidLabels.length + 1];
        for (int index = 0; index < this.raidLabels.length; index++) {
            this.raidButtons[index] = new TextLabel(CoreUtil.pad("", 32, true));
            this.raidButtons[index].setLayout(this.raidTypes[index] == 0 ? Theme.padding : Theme.padding);
            this.raidButtons[index].width = 96;
            // Each button is two font lines high, with a top inset of half a line.
            this.raidButtons[index].height = Theme.defaultFont.getHeight() * 2;
            this.raidButtons[index].insetTop = Theme.defaultFont.getHeight() / 2;
        }
        int index = this.raidButtons.length - 1;
        this.raidButtons[index] = new TextLabel(CoreUtil.pad("", 32, true));
        this.raidButtons[index].setText(MessageUtils.getText(391));
        this.raidButtons[index].height = Theme.defaultFont.getHeight() * 2;
        this.raidButtons[index].insetTop = Theme.defaultFont.getHeight() / 2;
        this.raidButtons[index].width = 96;
        panel.replaceItems(this.raidButtons);
        // Centers the panel by halving the display's spare width and height.
        panel.setPosition((Display2.getWidth() - panel.getWidth()) / 2, (Display2.getHeight() - panel.getHeight()) / 2);
        panel.sticky = true;
        panel.setPadding(5, 0, 5, 0);
        return panel;
    }

    public IntResult requestRaidQuit() {
        final IntResult result = new IntResult();
        DataSender.instance.add(new GamePacket(result, 125, this, null));
        return result;
    }

    // raidDate is encoded as yyyyMMdd
    public boolean isRaidExpired() {
        // Converts the date to epoch milliseconds with a zero-based month, turns that into hours,
        // adds 9 and divides by 24 to get a day number, which is compared with the server day. For
        // example, 19800101 gives year 1980, month index 0, day 1.
        return (GameThread.instance.getGameLoadContext().dateToMillis(this.raidDate / 10000, this.raidDate / 100 % 100 - 1, this.raidDate % 100, 0, 0, 0, 0) / 1000L / 60L / 60L + 9L) / 24L < Config.instance.getServerDay();
    }

    public void clearMemberSlots() {
        // Replaces all three rows so that they stay the same length.
        this.memberSlots[0] = new int[0];
        this.memberSlots[1] = new int[0];
        this.memberSlots[2] = new int[0];
    }

    public IntResult requestRaidCancel() {
        final IntResult result = new IntResult();
        DataSender.instance.add(new GamePacket(result, 139, this, null));
        return result;
    }

    public boolean readRaidStats(IntResult result, DataInputStream stream) throws IOException {
        IoUtil.expectChunkId(stream, 1068);
        int value = IoUtil.readUByte(stream);
        // Reads the whole body whatever the status byte is: score, flags, timestamp, five unsigned
        // shorts into raidStats and the packed date.
        this.raidScore = stream.readInt();
        this.raidFlags = stream.readUnsignedShort();
        this.raidTimestamp = stream.readLong();
        this.raidStats[0] = stream.readUnsignedShort();
        this.raidStats[1] = stream.readUnsignedShort();
        this.raidStats[2] = stream.readUnsignedShort();
        this.raidStats[3] = stream.readUnsignedShort();
        this.raidStats[4] = stream.readUnsignedShort();
        this.raidDate = stream.readInt();
        // A zero date would give year 0, month index -1 and day 0 in isRaidExpired, so it is
        // replaced with 19800101.
        if (this.raidDate == 0) {
            this.raidDate = 19800101;
        }
        IoUtil.expectEndMarker(stream);
        result.setValue(value);
        return false;
    }

    public boolean readRaidBoss(IntResult result, DataInputStream stream) throws IOException {
        IoUtil.expectChunkId(stream, 1075);
        // Status 1 returns without reading the end marker; any other nonzero status only reads the
        // marker.
        int value = IoUtil.readUByte(stream);
        result.setValue(value);
        if (value != 0) {
            if (value == 1) {
                return false;
            }
        } else {
            // One byte is discarded before the entry count; each entry is an id, a second int and
            // a state int.
            stream.readUnsignedByte();
            int count = stream.readUnsignedByte();
            this.memberStates[0] = new int[count];
            this.memberStates[1] = new int[count];
            this.memberStates[2] = new int[count];
            if (count > 0) {
                for (int index = 0; index < count; index++) {
                    this.memberStates[0][index] = stream.readInt();
                    this.memberStates[1][index] = stream.readInt();
                    this.memberStates[2][index] = stream.readInt();
                    // When memberSlots has an entry at the same index with the same id, its value
                    // row takes the state just read; entries are matched by position only and
                    // never searched.
                    if (this.memberSlots[0].length > index && this.memberStates[0][index] == this.memberSlots[0][index]) {
                        this.memberSlots[2][index] = this.memberStates[2][index];
                    }
                }
            }
        }
        IoUtil.expectEndMarker(stream);
        return false;
    }

    public void addMemberSlots(int id, int stat, int value) {
        // Appends to all three rows at once so that writeRaidMemberRequest can index them in step.
        this.memberSlots[0] = CoreUtil.append(this.memberSlots[0], id);
        this.memberSlots[1] = CoreUtil.append(this.memberSlots[1], stat);
        this.memberSlots[2] = CoreUtil.append(this.memberSlots[2], value);
    }

    public IntResult sendRaidRequest(int type, int index, int value) {
        // The shared request id is incremented before use, so a counter at 0 yields id 1; the
        // ValueRecord is both the payload of packet 15 and the returned result.
        final ValueRecord result = new ValueRecord((Config.instance.requestId = Config.instance.requestId + 1), type, index, "", value, 0);
        final GamePacket packet = new GamePacket(15, result);
        DataSender.instance.add(packet);
        return result;
    }
}
