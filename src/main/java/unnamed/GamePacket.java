/*
 * Serializes requests to a DataOutput and parses their replies from a DataInputStream, with the
 * integer type choosing the layout on both sides. write and read are parallel switches on type.
 * Many cases cast obj to a domain object and delegate to it. The rest frame a payload inline
 * between IoUtil.writeChunkId and writeEndMarker, and read checks the same frame with
 * expectChunkId and expectEndMarker. Several request builders drain request queues held in Config,
 * DataSender and SkillList, and the matching readers remove what arrived, so each type expects its
 * write before its read. The static grid coordinates feed type 110, whose reply fills
 * sessionToken.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Vector;

/**
 * Each instance pairs one message kind with a payload whose runtime class must match the cast used
 * for that kind in write and read. A mismatch fails there with ClassCastException, not at
 * construction.
 */
public class GamePacket implements Packet {

    /**
     * gridX and gridY are shared by every instance and only sent by type 110. writeShort keeps
     * just their low 16 bits, so values outside the short range arrive truncated.
     */
    public static int gridX;
    public static int gridY;
    /**
     * Filled from the type 110 reply when its status byte is zero. It stays null until such a
     * reply arrives and is shared across all instances.
     */
    public static String sessionToken = null;
    /**
     * Public so that hasPendingType can find queued packets of a kind by comparing this field.
     */
    public int type;
    /**
     * Payload interpreted per type. For type 30 it is replaced in the constructor by scratch
     * arrays, and for type 140 only its nullness is read.
     */
    Object obj;
    /**
     * Handed to the RaidData and PendingStore readers for the types that report a result through
     * it (17, 18, 20, 50, 125, 126, 135, 136, 139).
     */
    public IntResult owner;
    /**
     * Secondary payload: a raid name String for type 17, and the value passed to onRaidResult for
     * type 136.
     */
    Object extraData;

    /**
     * Shorthand for packets that need neither an owner nor extra data.
     */
    public GamePacket(int i, Object obj) {
        this(null, i, obj, null);
    }

    public GamePacket(IntResult intResult, int i, Object obj, Object obj2) {
        // Type 30 discards any supplied payload and uses a fresh pair of a 4-element kind array
        // and a 4-element id array. writeFieldBlocks fills these, and the length of four is why
        // that method stops after four entries.
        if (i == 30) {
            obj = new Object[]{new byte[4], new int[4]};
        }
        type = i;
        this.obj = obj;
        owner = intResult;
        extraData = obj2;
    }

    static {
        // Both grid coordinates start at zero, so a type 110 request built before anything sets
        // them sends two zero shorts.
        gridX = 0;
        gridY = 0;
    }

    @Override
    public void write(DataOutput dataOutput) throws IOException {
        // Inline cases follow one frame shape: a chunk id, fixed fields in a set order, then an
        // end marker. The matching case in read expects the same id, so changing a field here
        // means changing the reader too.
        switch (type) {
        case 1:
            writeMapState(dataOutput);
            return;
        case 2:
            writePlayerSync(dataOutput);
            return;
        case 3:
            // Type 3 sends only a header and end marker. Its reply carries a single status byte
            // that read discards.
            IoUtil.writeChunkId(dataOutput, 1010);
            IoUtil.writeEndMarker(dataOutput);
            return;
        case 4:
            ((EventLog) obj).write(dataOutput);
            return;
        case 5:
            writeCounter(dataOutput);
            return;
        case 6:
            ((TimeSync) obj).writeSample(dataOutput);
            return;
        case 7:
            ((TimeSync) obj).writeSampleAlt(dataOutput);
            return;
        case 8:
            ((TimeSync) obj).writeSampleExt(dataOutput);
            return;
        case 9:
            ((PendingStore) obj).writeTimers(dataOutput);
            return;
        case 10:
            ((PendingStore) obj).writeQueue(dataOutput);
            return;
        case 11:
            ((GuildRoster) obj).writeEntries(dataOutput);
            return;
        case 12:
            ((NoticeBoard) obj).writeNotices(dataOutput);
            return;
        case 13:
            ((NoticeBoard) obj).writeNoticesAlt(dataOutput);
            return;
        case 14:
            ((Notices) obj).writeChallenges(dataOutput);
            return;
        case 15:
            // Unlike the neighbouring delegations, the quest layout lives in this class; see
            // writeQuest.
            writeQuest(dataOutput, (ValueRecord) obj);
            return;
        case 16:
            ((TitleScene) obj).writeState(dataOutput);
            return;
        case 17:
            ((RaidData) obj).writeRaidName(dataOutput, (String) extraData);
            return;
        case 18:
            ((RaidData) obj).writeRaidListRequest(dataOutput);
            return;
        case 19:
            ((Rules) obj).writeRules(dataOutput);
            return;
        case 20:
            ((RaidData) obj).writeRaidInfoRequest(dataOutput);
            return;
        case 30:
            writeFieldBlocks(dataOutput);
            return;
        case 31:
            writeMobSkills(dataOutput);
            return;
        case 32:
            writeItemList(dataOutput);
            return;
        case 33:
            writeItemAdds(dataOutput);
            return;
        case 34:
            writeItemUpdates(dataOutput);
            return;
        case 35:
            writeTeikiFileRequests(dataOutput);
            return;
        case 36:
            writeFileHeaders(dataOutput);
            return;
        case 50:
            ((PendingStore) obj).writeEmpty(dataOutput);
            return;
        case 51:
            // Types 51, 52 and 54 ignore obj entirely and write from singletons.
            ArenaRoster.getInstance().writeRanking(dataOutput);
            return;
        case 52:
            ArenaRoster.getInstance().writeRoster(dataOutput);
            return;
        case 53:
            writeFileRequestsSplit(dataOutput);
            return;
        case 54:
            ArenaItemPost.getInstance().writeRankingRequest(dataOutput);
            return;
        case 60:
            ((SaveRecord) obj).writeHeader(dataOutput);
            return;
        case 61:
            ((SaveRecord) obj).writeRecord(dataOutput);
            return;
        case 62:
            ((SaveRecord) obj).writeState(dataOutput);
            return;
        case 63:
            ((TableSchema) obj).writeSchema(dataOutput);
            return;
        case 64:
            ((TableSchema) obj).writeData(dataOutput);
            return;
        case 65:
            ((SaveRecord) obj).writeTaskArgs(dataOutput);
            return;
        case 70:
            writeSimpleRequest(dataOutput);
            return;
        case 71:
            writeViewState(dataOutput);
            return;
        case 73:
            IoUtil.writeChunkId(dataOutput, 1060);
            // obj must be an int array of at least three elements. The first and third values are
            // narrowed to bytes and the second to a short.
            int[] show2Key = (int[]) obj;
            dataOutput.writeByte(show2Key[0]);
            dataOutput.writeShort(show2Key[1]);
            dataOutput.writeByte(show2Key[2]);
            IoUtil.writeEndMarker(dataOutput);
            return;
        case 80:
            writeBytePairRequest(dataOutput);
            return;
        case 90:
            writeUiSettings(dataOutput);
            return;
        case 100:
            ((GameSave) obj).write(dataOutput);
            return;
        case 110:
            IoUtil.writeChunkId(dataOutput, 1057);
            // Type 110 sends the static grid position. The reply stores a session token.
            dataOutput.writeShort(gridX);
            dataOutput.writeShort(gridY);
            IoUtil.writeEndMarker(dataOutput);
            return;
        case 120:
            // Type 120 shares chunk 1056 with 121 but sends all-zero fields. Both replies go
            // through readRaidPosition.
            IoUtil.writeChunkId(dataOutput, 1056);
            dataOutput.writeShort(0);
            dataOutput.writeLong(0);
            dataOutput.writeInt(0);
            IoUtil.writeEndMarker(dataOutput);
            return;
        case 121:
            IoUtil.writeChunkId(dataOutput, 1056);
            // obj is an Integer array of three. The second value is widened to a long on the wire,
            // and the others are narrowed by writeShort and writeInt semantics.
            dataOutput.writeShort(((Integer[]) obj)[0]);
            dataOutput.writeLong((long) ((Integer[]) obj)[1]);
            dataOutput.writeInt(((Integer[]) obj)[2]);
            IoUtil.writeEndMarker(dataOutput);
            return;
        case 122:
            IoUtil.writeChunkId(dataOutput, 1061);
            dataOutput.writeShort((Integer) obj);
            IoUtil.writeEndMarker(dataOutput);
            return;
        case 123:
            // The request uses the RaidData singleton, but the reply casts obj to IntResult. A
            // type 123 packet therefore needs an IntResult as its payload.
            RaidData.instance.writeRaidInfoRequest(dataOutput);
            return;
        case 124:
            IoUtil.writeChunkId(dataOutput, 1070);
            dataOutput.writeByte(((Integer[]) obj)[0]);
            dataOutput.writeInt(((Integer[]) obj)[1]);
            IoUtil.writeEndMarker(dataOutput);
            return;
        case 125:
            IoUtil.writeChunkId(dataOutput, 1071);
            IoUtil.writeEndMarker(dataOutput);
            return;
        case 126:
            IoUtil.writeChunkId(dataOutput, 1072);
            // After the setting value and one byte from obj, the slot count is taken from
            // slotIds[0].length and written as a byte. Pairs are then sent as (slotIds[0][i],
            // slotIds[1][i]), so the second row must be at least as long as the first. A count
            // above 255 wraps in the byte while the loop still writes every pair.
            dataOutput.writeInt(RaidData.instance.settingValue);
            dataOutput.writeByte(((Integer[]) obj)[0]);
            int length = RaidData.instance.slotIds[0].length;
            dataOutput.writeByte(length);
            for (int i = 0; i < length; i++) {
                dataOutput.writeInt(RaidData.instance.slotIds[0][i]);
                dataOutput.writeInt(RaidData.instance.slotIds[1][i]);
            }
            IoUtil.writeEndMarker(dataOutput);
            return;
        case 127:
            IoUtil.writeChunkId(dataOutput, 1073);
            dataOutput.writeByte(((Integer[]) obj)[0]);
            dataOutput.writeInt(((Integer[]) obj)[1]);
            IoUtil.writeEndMarker(dataOutput);
            return;
        case 130:
            // Type 130 sends two zero shorts. Its reply is parsed in read under chunk 1058.
            IoUtil.writeChunkId(dataOutput, 1072);
            dataOutput.writeShort(0);
            dataOutput.writeShort(0);
            IoUtil.writeEndMarker(dataOutput);
            return;
        case 131:
            // Types 131, 133 and 142 write through singletons; obj only supplies the flag or
            // number they take.
            PendingActions.getInstance().save(dataOutput);
            return;
        case 132:
            IoUtil.writeChunkId(dataOutput, 1064);
            dataOutput.writeByte(((Integer) obj).intValue());
            IoUtil.writeEndMarker(dataOutput);
            return;
        case 133:
            PendingActions.getInstance().writeFlag(dataOutput, ((Boolean) obj).booleanValue());
            return;
        case 134:
            IoUtil.writeChunkId(dataOutput, 1067);
            IoUtil.writeEndMarker(dataOutput);
            return;
        case 135:
            ((RaidData) obj).writeRaidTimeRequest(dataOutput);
            return;
        // Type 136 writes nothing. Its read consumes no input and only reports extraData to the
        // raid object.
        case 136:
            return;
        case 137:
            writeStateRequest(dataOutput);
            return;
        case 138:
            IoUtil.writeChunkId(dataOutput, 1074);
            IoUtil.writeEndMarker(dataOutput);
            return;
        case 139:
            ((RaidData) obj).writeRaidMemberRequest(dataOutput);
            return;
        case 140:
            IoUtil.writeChunkId(dataOutput, 1076);
            IoUtil.writeEndMarker(dataOutput);
            return;
        case 141:
            IoUtil.writeChunkId(dataOutput, 1077);
            dataOutput.writeByte(((Integer[]) obj)[0]);
            dataOutput.writeInt(((Integer[]) obj)[1]);
            dataOutput.writeInt(((Integer[]) obj)[2]);
            IoUtil.writeEndMarker(dataOutput);
            return;
        case 142:
            PlayerProgress.instance.sendPlayerVariables(dataOutput, ((Integer) obj).intValue());
            return;
        case 143:
            ((NoticeBoard) obj).writeNames(dataOutput);
            return;
        default:
            // Any other type is valid only if obj is itself a Packet, which then handles the whole
            // frame. Otherwise the message text plus the type number is thrown.
            if (obj instanceof Packet) {
                ((Packet) obj).write(dataOutput);
                return;
            }
            throw new RuntimeException("TuusinDelegate" + type);
        }
    }

    /**
     * Sends the camera's view area as a height band and three ground points. The angle a = 90 -
     * pitch gives direction (cos a, sin a) on the x/z plane. max = 2 + sightRange is the far
     * distance, and tan = tan(fov/2)·max is the half-width there. The near point sits one unit
     * behind the target along that direction. The two far corners are target + max·dir ± tan·(-sin
     * a, cos a). Example: pitch 90 gives a = 0, so the near point is (x-1, z) and the corners are
     * (x+max, z+tan) and (x+max, z-tan).
     */
    private void writeViewBounds(DataOutput dataOutput) throws IOException {
        CameraController camera = Camera.instance;
        float max = (2.0f * 1.0f) + Actor.sightRange;
        float tan = MathUtil.tan(camera.fieldOfView * 0.5f) * max;
        float cos = MathUtil.cos((-camera.pitch) + 90.0f);
        float sin = MathUtil.sin((-camera.pitch) + 90.0f);
        float f = max * cos;
        float f2 = max * sin;
        float f3 = (-sin) * tan;
        float f4 = tan * cos;
        DataOutput dataOutput2 = dataOutput;
        // The height band is the target's Y plus and minus five units.
        dataOutput2.writeFloat(camera.target.getY() - 5.0f);
        dataOutput2.writeFloat(camera.target.getY() + 5.0f);
        dataOutput2.writeFloat(camera.target.getX() - (cos * 1.0f));
        dataOutput2.writeFloat(camera.target.getZ() - (1.0f * sin));
        dataOutput2.writeFloat((camera.target.getX() + f) + f3);
        dataOutput2.writeFloat((camera.target.getZ() + f2) + f4);
        dataOutput2.writeFloat((camera.target.getX() + f) - f3);
        dataOutput2.writeFloat((camera.target.getZ() + f2) - f4);
    }

    /**
     * Type 71 request: player position followed by the view area. readNpcList parses the reply
     * under the same chunk id.
     */
    private void writeViewState(DataOutput dataOutput) throws IOException {
        IoUtil.writeChunkId(dataOutput, 1054);
        ServerRequests.writePlayerPosition(((NpcSet) obj).owner, dataOutput);
        writeViewBounds(dataOutput);
        IoUtil.writeEndMarker(dataOutput);
    }

    /**
     * Type 137 requires obj to be a QuestSelectScreen. It sends its state byte and the hud index
     * of its owner.
     */
    private void writeStateRequest(DataOutput dataOutput) throws IOException {
        IoUtil.writeChunkId(dataOutput, 1069);
        dataOutput.writeByte(((QuestSelectScreen) obj).mState);
        dataOutput.writeInt(((QuestSelectScreen) obj).owner.hudIndex);
        IoUtil.writeEndMarker(dataOutput);
    }

    private void writeSimpleRequest(DataOutput dataOutput) throws IOException {
        IoUtil.writeChunkId(dataOutput, 1048);
        IoUtil.writeEndMarker(dataOutput);
    }

    /**
     * Type 80 sends a byte and a short taken from an Integer array payload. readWorldState parses
     * the reply.
     */
    private void writeBytePairRequest(DataOutput dataOutput) throws IOException {
        IoUtil.writeChunkId(dataOutput, 1051);
        dataOutput.writeByte(((Integer[]) obj)[0]);
        dataOutput.writeShort(((Integer[]) obj)[1]);
        IoUtil.writeEndMarker(dataOutput);
    }

    /**
     * Field order is the wire layout and must match the receiver exactly. The mail notification
     * flag is only included when the connection version is at least the threshold shown, so the
     * frame length depends on the connected server. The trailing frame entries carry no count
     * prefix; the receiver must know frameRateStep.
     */
    private void writeUiSettings(DataOutput dataOutput) throws IOException {
        System.out.println("saveUISetting_send");
        IoUtil.writeChunkId(dataOutput, 1052);
        dataOutput.writeBoolean(Game.instance.soundOn);
        dataOutput.writeByte(Game.instance.bgmVolume);
        dataOutput.writeByte(Game.instance.seVolume);
        dataOutput.writeByte(Game.instance.cameraPitch);
        dataOutput.writeByte(Game.instance.pcViewDist);
        dataOutput.writeByte(Game.instance.pcViewVol);
        dataOutput.writeByte(Game.instance.chatWinLineNum);
        dataOutput.writeByte(Game.instance.cameraDist);
        dataOutput.writeByte(Game.instance.dispQuality);
        dataOutput.writeByte(Game.instance.miniMapSize);
        dataOutput.writeShort(Game.instance.filter);
        dataOutput.writeByte(Config.instance.displayMode);
        dataOutput.writeBoolean(Game.instance.fixedCamera);
        dataOutput.writeByte(Game.instance.chatWinMove);
        dataOutput.writeByte(Game.instance.btnCnt);
        dataOutput.writeByte(Game.instance.getFrameRate());
        dataOutput.writeByte(Game.instance.getControlType());
        dataOutput.writeBoolean(Game.instance.isVisibleGuideArrow());
        // Camera track-back goes out as a byte of 1 or 0. That is the same single byte
        // writeBoolean would produce.
        dataOutput.writeByte(Game.instance.isCameraTrackBack() ? 1 : 0);
        dataOutput.writeByte(Game.instance.getCameraTrackType());
        dataOutput.writeByte(Game.instance.getCameraTrackRate());
        dataOutput.writeByte(Game.instance.getBattleUIType());
        dataOutput.writeByte(Game.instance.getMainMenuUIType());
        dataOutput.writeBoolean(Game.instance.isVisibleStallComment());
        dataOutput.writeByte(Game.instance.getVirtualPadPosition());
        if (ServerRequests.connectionVersion >= 15051907) {
            dataOutput.writeBoolean(Game.instance.isMailPushNotify());
        }
        // frameRateStep sets how many parallel entries are sent. The three arrays must each hold
        // at least that many.
        for (int i = 0; i < GameThread.instance.frameRateStep; i++) {
            dataOutput.writeInt(GameThread.instance.framePriorities[i]);
            dataOutput.writeShort(GameThread.instance.frameCodes[i]);
            IoUtil.writeString(dataOutput, GameThread.instance.frameNames[i]);
        }
        IoUtil.writeEndMarker(dataOutput);
    }

    @Override
    public boolean read(DataInputStream dataInputStream) throws IOException {
        switch (type) {
        case 1:
            return readObjectList(dataInputStream);
        case 2:
            return readEntityList(dataInputStream);
        case 3:
            IoUtil.expectChunkId(dataInputStream, 1010);
            // Type 3 reads its status byte and ignores it.
            IoUtil.readSignedByte(dataInputStream);
            IoUtil.expectEndMarker(dataInputStream);
            break;
        case 4:
            return ((EventLog) obj).read(dataInputStream);
        case 5:
            return readEventBatch(dataInputStream);
        case 6:
            return ((TimeSync) obj).readSample(dataInputStream);
        case 7:
            return ((TimeSync) obj).readSampleAlt(dataInputStream);
        case 8:
            return ((TimeSync) obj).readSampleExt(dataInputStream);
        case 9:
            return ((PendingStore) obj).readTimers(dataInputStream);
        case 10:
            return ((PendingStore) obj).readQueue(dataInputStream);
        case 11:
            return ((GuildRoster) obj).readEntries(dataInputStream);
        case 12:
            return ((NoticeBoard) obj).readNotices(dataInputStream);
        case 13:
            return ((NoticeBoard) obj).readNoticesAlt(dataInputStream);
        case 14:
            return ((Notices) obj).readChallenges(dataInputStream);
        case 15:
            return readQuest((ValueRecord) obj, dataInputStream);
        case 16:
            return ((TitleScene) obj).loadFrom(dataInputStream);
        case 17:
            return ((RaidData) obj).readRaidSlots(owner, dataInputStream);
        case 18:
            return ((RaidData) obj).readRaidInfo(owner, dataInputStream);
        case 19:
            return ((Rules) obj).readRules(dataInputStream);
        case 20:
            return ((RaidData) obj).readRaidMembers(owner, dataInputStream);
        case 30:
            return readFieldBlocks(dataInputStream);
        case 31:
            return readMobSkillData(dataInputStream);
        case 32:
            return readItemRemovals(dataInputStream);
        case 33:
            return readItemAdds(dataInputStream);
        case 34:
            return readItemUpdates(dataInputStream);
        case 35:
            return readFileResponses(dataInputStream);
        case 36:
            return readFileRequests(dataInputStream);
        case 50:
            return ((PendingStore) obj).readResult(owner, dataInputStream);
        case 51:
            return ArenaRoster.getInstance().readRanking(dataInputStream);
        case 52:
            return ArenaRoster.getInstance().readRoster(dataInputStream);
        case 53:
            return readFileChunks(dataInputStream);
        case 54:
            return ArenaItemPost.getInstance().readRankingResponse(dataInputStream);
        case 60:
            return ((SaveRecord) obj).readHeader(dataInputStream);
        case 61:
            return ((SaveRecord) obj).readRecord(dataInputStream);
        case 62:
            return ((SaveRecord) obj).readState(dataInputStream);
        case 63:
            return ((TableSchema) obj).readSchema(dataInputStream);
        case 64:
            return ((TableSchema) obj).readData(dataInputStream);
        case 65:
            return ((SaveRecord) obj).readTaskArgs(dataInputStream);
        case 70:
            return readBasicSettings(dataInputStream);
        case 71:
            return readNpcList(dataInputStream);
        case 73:
            // A non-zero status shows an error code and leaves the rest of the frame, including
            // the end marker, unread. A zero status stores the result flag for the script player.
            IoUtil.expectChunkId(dataInputStream, 1060);
            int readUByte = IoUtil.readUByte(dataInputStream);
            if (readUByte != 0) {
                GameThread.showMessage("err_code .." + readUByte);
                break;
            } else {
                ScriptPlayer.instance.hasResult = dataInputStream.readBoolean();
                IoUtil.expectEndMarker(dataInputStream);
                break;
            }
        case 80:
            return readWorldState(dataInputStream);
        case 90:
            return readUiSettingsAck(dataInputStream);
        case 100:
            return ((GameSave) obj).read(dataInputStream);
        case 110:
            // On success the token string replaces the static sessionToken for every instance.
            IoUtil.expectChunkId(dataInputStream, 1057);
            int readUByte2 = IoUtil.readUByte(dataInputStream);
            if (readUByte2 != 0) {
                GameThread.showMessage("err_code .." + readUByte2);
                break;
            } else {
                sessionToken = IoUtil.readString(dataInputStream);
                IoUtil.expectEndMarker(dataInputStream);
                break;
            }
        case 120:
        // Types 120 and 121 send different payloads under the same chunk and share one reply
        // parser.
        case 121:
            RaidData.instance.readRaidPosition(dataInputStream);
            break;
        case 122:
            IoUtil.expectChunkId(dataInputStream, 1061);
            // Type 122 carries only a status byte; success just consumes the end marker.
            int readUByte3 = IoUtil.readUByte(dataInputStream);
            if (readUByte3 != 0) {
                GameThread.showMessage("err_code .." + readUByte3);
                break;
            } else {
                IoUtil.expectEndMarker(dataInputStream);
                break;
            }
        case 123:
            RaidData.instance.readRaidMembers((IntResult) obj, dataInputStream);
            break;
        case 124:
            IoUtil.expectChunkId(dataInputStream, 1070);
            // Status 1 aborts with an error code. Status 2 shows message text 481 and still parses
            // the body. The two ints and the string in the body are read and discarded.
            int readUByte4 = IoUtil.readUByte(dataInputStream);
            if (readUByte4 == 1) {
                GameThread.showMessage("err_code .." + readUByte4);
                break;
            }
            if (readUByte4 == 2) {
                GameThread.showMessage(MessageUtils.getText(481));
            }
            dataInputStream.readInt();
            IoUtil.readString(dataInputStream);
            dataInputStream.readInt();
            IoUtil.expectEndMarker(dataInputStream);
            break;
        case 125:
            return RaidData.instance.readRaidList(owner, dataInputStream);
        case 126:
            return RaidData.instance.readRaidSettings(owner, dataInputStream);
        case 127:
            IoUtil.expectChunkId(dataInputStream, 1073);
            int readUByte5 = IoUtil.readUByte(dataInputStream);
            // The result flag is true only for status 2. Status 1 also shows an error code, and
            // any other value leaves the flag false. For example, 0 gives false and 2 gives true.
            ScriptPlayer.instance.hasResult = readUByte5 == 2;
            if (readUByte5 == 1) {
                ScriptPlayer.instance.hasResult = false;
                GameThread.showMessage("err_code .." + readUByte5);
            }
            IoUtil.expectEndMarker(dataInputStream);
            break;
        case 130:
            // The type 130 reply uses the same status-then-flag layout as type 73, under its own
            // chunk id.
            IoUtil.expectChunkId(dataInputStream, 1058);
            int readUByte6 = IoUtil.readUByte(dataInputStream);
            if (readUByte6 != 0) {
                GameThread.showMessage("err_code .." + readUByte6);
                break;
            } else {
                ScriptPlayer.instance.hasResult = dataInputStream.readBoolean();
                IoUtil.expectEndMarker(dataInputStream);
                break;
            }
        case 131:
            PendingActions.getInstance().readEntryFlag(dataInputStream);
            break;
        case 132:
            Config.instance.readPairData(dataInputStream);
            break;
        case 133:
            PendingActions.getInstance().readFlag(dataInputStream);
            break;
        case 134:
            // Type 134 reads and discards a status byte.
            IoUtil.expectChunkId(dataInputStream, 1067);
            IoUtil.readUByte(dataInputStream);
            IoUtil.expectEndMarker(dataInputStream);
            break;
        case 135:
            return ((RaidData) obj).readRaidStats(owner, dataInputStream);
        case 136:
            return ((RaidData) obj).onRaidResult(owner, extraData);
        case 137:
            return readStateResult(dataInputStream);
        case 138:
            IoUtil.expectChunkId(dataInputStream, 1074);
            // Here success is status 0, unlike type 127, where it is status 2.
            ScriptPlayer.instance.hasResult = IoUtil.readUByte(dataInputStream) == 0;
            IoUtil.expectEndMarker(dataInputStream);
            break;
        case 139:
            return ((RaidData) obj).readRaidBoss(owner, dataInputStream);
        case 140:
            IoUtil.expectChunkId(dataInputStream, 1076);
            IoUtil.readUByte(dataInputStream);
            IoUtil.expectEndMarker(dataInputStream);
            // Gameplay becomes visible only when this packet was built with a non-null payload.
            GameScreen2.instance.setGameplayVisible(obj != null);
            break;
        case 141:
            IoUtil.expectChunkId(dataInputStream, 1077);
            // A non-zero status returns true at once without reading further. On success one byte
            // is skipped and two ints become the home coordinates.
            if (IoUtil.readUByte(dataInputStream) != 0) {
                return true;
            }
            dataInputStream.readUnsignedByte();
            Config.instance.homeX = dataInputStream.readInt();
            Config.instance.homeY = dataInputStream.readInt();
            IoUtil.expectEndMarker(dataInputStream);
            break;
        case 142:
            return PlayerProgress.instance.receivePlayerVariables(dataInputStream);
        case 143:
            return ((NoticeBoard) obj).readNames(dataInputStream);
        default:
            // Mirrors the write fallback: a Packet payload reads its own frame, and anything else
            // throws.
            if (obj instanceof Packet) {
                return ((Packet) obj).read(dataInputStream);
            }
            throw new RuntimeException("TuusinDelegate" + type);
        }
        return false;
    }

    /**
     * Sends uid, target id and level as ints, then type and flags as bytes. The delay long is only
     * present for type 20, so the frame is eight bytes longer for that type.
     */
    public void writeQuest(DataOutput dataOutput, ValueRecord valueRecord) throws IOException {
        IoUtil.writeChunkId(dataOutput, 1018);
        dataOutput.writeInt(valueRecord.getUid());
        dataOutput.writeInt(valueRecord.getTargetId());
        dataOutput.writeInt(valueRecord.getLevel());
        dataOutput.writeByte(valueRecord.getType());
        dataOutput.writeByte(valueRecord.getFlags());
        if (valueRecord.getType() == 20) {
            dataOutput.writeLong(valueRecord.getDelay());
        }
        IoUtil.writeEndMarker(dataOutput);
    }

    /**
     * The record's type is taken before parsing. For non-zero types, the unsigned byte and int
     * from the reply are passed to applyValue. The status byte before them is ignored. Every path
     * returns false.
     */
    public boolean readQuest(ValueRecord valueRecord, DataInputStream dataInputStream) throws IOException {
        Notices notices = Notices.instance;
        int type2 = valueRecord.getType();
        IoUtil.expectChunkId(dataInputStream, 1018);
        IoUtil.readSignedByte(dataInputStream);
        int readUnsignedByte = dataInputStream.readUnsignedByte();
        int readInt = dataInputStream.readInt();
        IoUtil.expectEndMarker(dataInputStream);
        if (type2 != 0) {
            valueRecord.applyValue(readUnsignedByte, readInt);
        }
        // Type 11 with stored value 11, and type 12 with stored value 15, call setValue with that
        // same code after applyValue.
        if (type2 == 11 && valueRecord.getStoredValue() == 11) {
            valueRecord.setValue(11);
        }
        if (type2 == 12 && valueRecord.getStoredValue() == 15) {
            valueRecord.setValue(15);
        }
        // For type 10, stored value 0 copies the record's extra value into the pending count and
        // zeroes the pending bonus. Stored value 16 only logs.
        if (type2 == 10 && valueRecord.getStoredValue() == 0) {
            PlayerProgress.instance.pendingCount = valueRecord.getExtra();
            PlayerProgress.instance.pendingBonus = 0;
        }
        if (type2 == 10 && valueRecord.getStoredValue() == 16) {
            System.out.println("error guild join");
        }
        // Only a type 0 record that reports isDone posts a notice, using its label and stored
        // value.
        if (type2 != 0 || !valueRecord.isDone()) {
            return false;
        }
        notices.post(valueRecord.getLabel(), valueRecord.getStoredValue());
        return false;
    }

    /**
     * Type 5 request: the current score as a short. readEventBatch overwrites the score with the
     * value in the reply.
     */
    public void writeCounter(DataOutput dataOutput) throws IOException {
        IoUtil.writeChunkId(dataOutput, 1020);
        dataOutput.writeShort(Config.instance.score);
        IoUtil.writeEndMarker(dataOutput);
    }

    /**
     * Parses the reply to writeMapState. The int after the status byte is compared with
     * IoUtil.getLowWord; a mismatch sets otherField. Every listed object is stamped with the same
     * time, and removeExpired is then called with that time and lookup kind 2. A flag can precede
     * the list and bring a skill block, which is read into SkillList.empty. The first default
     * skill is then appended, and the list is marked dirty.
     */
    boolean readObjectList(DataInputStream dataInputStream) throws IOException {
        NpcSet npcSet = (NpcSet) obj;
        long now = GameThread.elapsedTimeMillis;
        IoUtil.expectChunkId(dataInputStream, 1002);
        IoUtil.readSignedByte(dataInputStream);
        // a mismatching id drops the temporary objects once the list is read
        boolean otherField = IoUtil.getLowWord() != dataInputStream.readInt();
        if (dataInputStream.readBoolean()) {
            SkillList.empty.readSkills(dataInputStream);
            SkillList.dirty = true;
            SkillList.empty.add(SkillList.defaults.skills[0]);
        }
        int readUnsignedByte = dataInputStream.readUnsignedByte();
        // ids records each incoming id in order.
        int[] ids = new int[readUnsignedByte];
        for (int i1 = 0; i1 < readUnsignedByte; i1++) {
            int readInt = dataInputStream.readInt();
            ids[i1] = readInt;
            // Lookup kind 2 is the same kind later passed to removeExpired. It lets an object from
            // an earlier reply be updated in place instead of duplicated.
            Actor actor = npcSet.findVisible(readInt, 2);
            int readUnsignedShort = dataInputStream.readUnsignedShort();
            dataInputStream.readShort();
            short shapeId = dataInputStream.readShort();
            // The wire scale is multiplied by ten; for example, 0.15 becomes 1.5. It applies to
            // both found and newly created objects.
            float scale = 10.0f * dataInputStream.readFloat();
            dataInputStream.readFloat();
            if (actor != null) {
                actor.scale = scale;
            }
            // Objects not already present become corpse-flagged, temporary AggressiveCreatures
            // with an empty name. Only these new ones take level, id and shape from the frame.
            boolean created = actor == null;
            if (actor == null) {
                actor = new AggressiveCreature();
                actor.corpse = true;
                actor.scale = scale;
                actor.baseLevel = readUnsignedShort;
                actor.hudIndex = readInt;
                actor.temporary = true;
                actor.name = "";
                actor.shapeId = shapeId;
                npcSet.addComponent(actor);
            }
            actor.lastSeen = now;
            actor.spawned = true;
            // The coordinates arrive as x, z, height. That is why set receives the first, third,
            // second values, and why setMoveTarget keeps the current Y and uses the second value
            // as z.
            float readFloat1 = dataInputStream.readFloat();
            float readFloat2 = dataInputStream.readFloat();
            float readFloat3 = dataInputStream.readFloat();
            dataInputStream.readShort();
            byte moveType = dataInputStream.readByte();
            actor.facing = dataInputStream.readByte();
            if (dataInputStream.readBoolean()) {
                actor.motionMode = 1;
            }
            byte following = dataInputStream.readByte();
            int targetId = dataInputStream.readInt();
            // New objects jump straight to the received position. Existing ones animate toward it
            // according to the move type byte; any other move type leaves their motion unchanged.
            if (created) {
                actor.position.set(readFloat1, readFloat3, readFloat2);
            } else if (moveType == 0) {
                if (following != 0) {
                    Actor target = npcSet.findVisible(targetId, 1);
                    // The local player's id resolves to npcSet.owner instead of a lookup in the
                    // visible set.
                    if (targetId == Player.currentId) {
                        target = npcSet.owner;
                    }
                    if (target != null) {
                        actor.followUnit(target);
                    }
                } else {
                    actor.setMoveTarget(readFloat1, actor.position.getY(), readFloat2);
                }
            } else if (moveType == 1) {
                actor.setMoveTarget(readFloat1, actor.position.getY(), readFloat2);
                actor.stopFollowing(true);
            }
            GameThread.instance.checkMove(actor, readFloat3, null);
            int readUnsignedByte1 = dataInputStream.readUnsignedByte();
            // Each object carries a list of model names. Only the first is used, and only for a
            // newly created object, outside an arena, in the same field id. A failed load removes
            // the object again.
            for (int i3 = 0; i3 < readUnsignedByte1; i3++) {
                dataInputStream.readUnsignedShort();
                String s = IoUtil.readString(dataInputStream);
                IoUtil.expectEndMarker(dataInputStream);
                if (!Arena.isCreated() && created && i3 == 0 && !otherField) {
                    if (!actor.loadModel(s)) {
                        npcSet.removeComponent(actor);
                    } else {
                        actor.selectIndex(1);
                    }
                }
            }
            IoUtil.expectEndMarker(dataInputStream);
        }
        IoUtil.expectEndMarker(dataInputStream);
        npcSet.removeExpired(now, 2);
        // When the field id differs, every temporary object is removed after the list is applied.
        // The index steps back after each removal so the scan stays at the same position.
        if (otherField) {
            for (int i1 = 0; i1 < npcSet.getCount(); i1++) {
                if (npcSet.getSlot(i1).temporary) {
                    npcSet.removeComponent(npcSet.getSlot(i1));
                    i1--;
                }
            }
        }
        return true;
    }

    /**
     * Parses the reply to writePlayerSync. Each entity is matched with lookup kind 1, created as a
     * placeholder if absent, and updated section by section; each section ends with its own end
     * marker. count2 is reset first because the dialog rows collected below are rebuilt on every
     * reply. Entities missing from this reply are handed to removeExpired with the shared
     * timestamp.
     */
    boolean readEntityList(DataInputStream dataInputStream) throws IOException {
        NpcSet npcSet = (NpcSet) obj;
        Rules rules = Rules.instance;
        npcSet.count2 = 0;
        long now = GameThread.elapsedTimeMillis;
        IoUtil.expectChunkId(dataInputStream, 1001);
        IoUtil.readSignedByte(dataInputStream);
        int readUnsignedByte = dataInputStream.readUnsignedByte();
        int[] ids = new int[readUnsignedByte];
        try {
            for (int i = 0; i < readUnsignedByte; i++) {
                int readInt = dataInputStream.readInt();
                ids[i] = readInt;
                AggressiveCreature findVisible = (AggressiveCreature) npcSet.findVisible(readInt, 1);
                boolean created = findVisible == null;
                if (findVisible == null) {
                    findVisible = new AggressiveCreature();
                    findVisible.placeholder = true;
                    findVisible.name = "epc" + readInt;
                    findVisible.hudIndex = readInt;
                    findVisible.actorId = readInt;
                    // New placeholders are inserted at index 0 rather than appended, get a
                    // generated name from their id, and load fallback visuals immediately.
                    npcSet.insertComponent(0, findVisible);
                    findVisible.loadFallback();
                    findVisible.selectIndex(1);
                }
                findVisible.lastSeen = now;
                findVisible.spawned = true;
                dataInputStream.readInt();
                findVisible.radiusBoost = dataInputStream.readBoolean();
                findVisible.setName(IoUtil.readString(dataInputStream));
                // Masked ids have their received name replaced with asterisks.
                if (rules.isMasked(readInt)) {
                    findVisible.setName("****");
                }
                findVisible.baseLevel = dataInputStream.readUnsignedShort();
                findVisible.setIgnoreCollision(dataInputStream.readBoolean());
                Archetypes.readPartData(findVisible, dataInputStream);
                dataInputStream.readShort();
                // As in readObjectList, the floats are x, z, height on the wire. The heading short
                // is converted to float.
                float readFloat = dataInputStream.readFloat();
                float readFloat2 = dataInputStream.readFloat();
                float readFloat3 = dataInputStream.readFloat();
                float readShort2 = dataInputStream.readShort();
                IoUtil.expectEndMarker(dataInputStream);
                if (created) {
                    findVisible.position.set(readFloat, readFloat3, readFloat2);
                    findVisible.heading = readShort2;
                } else if (!findVisible.summoned && findVisible.vehicle == null) {
                    findVisible.setMoveTarget(readFloat, readFloat3, readFloat2);
                    findVisible.moveSpeed *= 2.0f;
                    findVisible.heading = readShort2;
                }
                GameThread.instance.checkMove(findVisible, readFloat3, null);
                findVisible.stamp = dataInputStream.readInt();
                findVisible.shortStamp = dataInputStream.readShort();
                int readInt2 = dataInputStream.readInt();
                short readShort3 = dataInputStream.readShort();
                IoUtil.expectEndMarker(dataInputStream);
                // An hp of zero starts the dying sequence once. Any positive hp clears a dying
                // flag that is set.
                boolean dead = readInt2 == 0;
                findVisible.setHp(readInt2);
                findVisible.currentMana = readShort3;
                if (dead) {
                    if (!findVisible.dying) {
                        findVisible.startDying();
                    }
                } else if (findVisible.dying) {
                    findVisible.dying = false;
                }
                // The previous queue slot is kept so that active becomes true only when the slot
                // changes. A non-summoned entity is forced to slot 0. For example, previous slot 3
                // read as 3 while not summoned becomes 0, so active is true.
                int i2 = findVisible.queueSlot;
                findVisible.summoned = dataInputStream.readBoolean();
                int readInt3 = dataInputStream.readInt();
                findVisible.leader = npcSet.findVisible(readInt3, 2);
                findVisible.queueSlot = dataInputStream.readUnsignedShort();
                IoUtil.expectEndMarker(dataInputStream);
                if (!findVisible.summoned) {
                    findVisible.queueSlot = 0;
                }
                findVisible.active = i2 != findVisible.queueSlot;
                findVisible.deadTimer = dataInputStream.readShort();
                IoUtil.expectEndMarker(dataInputStream);
                // The timer value becomes the abnormal state only when the entity has no vehicle.
                if (findVisible.vehicle == null) {
                    findVisible.abnormalState = findVisible.deadTimer;
                }
                ActionQueue.readActions(findVisible, dataInputStream);
                findVisible.hidden = dataInputStream.readBoolean();
                findVisible.groupId = dataInputStream.readUnsignedByte();
                IoUtil.expectEndMarker(dataInputStream);
                // A counted block of three-byte records is skipped, then a fixed 64-byte block.
                // Neither is kept.
                dataInputStream.skip(dataInputStream.readUnsignedShort() * 3);
                IoUtil.expectEndMarker(dataInputStream);
                dataInputStream.skip(64L);
                IoUtil.expectEndMarker(dataInputStream);
                // An optional action block carries a status short, a kind flag (full skill data or
                // an item entry), a target flag with a long id, and an int argument. The action is
                // applied only when the status differs from the one already shown. shownStatus
                // changes only if the action actually starts, so a failed start is retried the
                // next time the same status arrives.
                if (dataInputStream.readBoolean()) {
                    short readShort4 = dataInputStream.readShort();
                    boolean readBoolean = dataInputStream.readBoolean();
                    Item item2 = null;
                    WazaData readWazaFull = readBoolean ? WazaData.readWazaFull(dataInputStream) : null;
                    if (!readBoolean) {
                        item2 = GameData.readItemEntry(dataInputStream, GameData.sharedInstance.defaultConfig, 10072203);
                    }
                    IoUtil.expectEndMarker(dataInputStream);
                    boolean readBoolean2 = dataInputStream.readBoolean();
                    long readLong = dataInputStream.readLong();
                    int readInt4 = dataInputStream.readInt();
                    IoUtil.expectEndMarker(dataInputStream);
                    if (readShort4 != findVisible.healthBar.shownStatus) {
                        // The target is looked up by uid first. If that fails, the long is
                        // narrowed to an int id and looked up as a visible kind-1 object.
                        Actor findByUid = readBoolean2 ? npcSet.findByUid(readLong) : null;
                        if (findByUid == null && readBoolean2) {
                            findByUid = npcSet.findVisible((int) readLong, 1);
                        }
                        boolean applied = false;
                        if (readBoolean) {
                            if (!findVisible.enabled || readWazaFull == null || findByUid == null || !findVisible.healthBar.start(readWazaFull, new Actor[]{findByUid}, readInt4, true)) {
                                applied = false;
                            } else {
                                applied = true;
                            }
                        } else if (item2 != null && findByUid != null && GameActions.useSkillOnTarget(findVisible, item2, findByUid, readInt4)) {
                            applied = true;
                        }
                        if (applied) {
                            findVisible.healthBar.shownStatus = readShort4;
                        }
                    }
                }
                EmoManager.instance.read(dataInputStream, findVisible);
                // A flagged dialog record fills the next row of the parallel arrays in
                // NpcSet.instance at count2. The level is narrowed to a byte.
                if (dataInputStream.readBoolean()) {
                    NpcSet shared = NpcSet.instance;
                    int i3 = shared.count2;
                    shared.slots[i3] = findVisible;
                    shared.labels[i3] = IoUtil.readString(dataInputStream);
                    shared.texts[i3] = IoUtil.readString(dataInputStream);
                    shared.states[i3] = dataInputStream.readByte();
                    shared.types[i3] = dataInputStream.readUnsignedByte();
                    shared.levels[i3] = (byte) dataInputStream.readUnsignedShort();
                    shared.targetIds[i3] = dataInputStream.readUnsignedShort();
                    shared.names[i3] = IoUtil.readString(dataInputStream);
                    shared.tags[i3] = dataInputStream.readByte();
                    shared.count2++;
                    IoUtil.expectEndMarker(dataInputStream);
                }
                // Buffs are reconciled by profile id. An incoming id that matches an old buff
                // reuses that object and marks it kept. Otherwise a new slot is created, added to
                // the set, and placed at the received position (x, z, height order again). Old
                // buffs never matched are removed afterwards. The new array size comes from a
                // signed byte, so a negative count throws NegativeArraySizeException.
                BattleSlot[] oldBuffs = findVisible.buffs;
                boolean[] kept = new boolean[oldBuffs.length];
                findVisible.buffs = new BattleSlot[dataInputStream.readByte()];
                for (int i4 = 0; i4 < findVisible.buffs.length; i4++) {
                    long readLong2 = dataInputStream.readLong();
                    BattleSlot buff = null;
                    boolean isNew = true;
                    int i5 = 0;
                    while (true) {
                        if (i5 < oldBuffs.length) {
                            if (oldBuffs[i5].profile.id == readLong2) {
                                buff = oldBuffs[i5];
                                kept[i5] = true;
                                isNew = false;
                                break;
                            }
                            i5++;
                        } else {
                            break;
                        }
                    }
                    if (buff == null) {
                        buff = new BattleSlot(new PlayerProfile());
                        buff.owner = findVisible;
                    }
                    long[] oldCodes = buff.codes;
                    buff.profile.id = readLong2;
                    buff.profile.type = dataInputStream.readInt();
                    buff.profile.bonus = dataInputStream.readInt();
                    buff.profile.rank = dataInputStream.readUnsignedByte();
                    buff.profile.name = IoUtil.readString(dataInputStream);
                    buff.profile.level = findVisible.hudIndex;
                    buff.setProfile(buff.profile);
                    float readFloat4 = dataInputStream.readFloat();
                    float readFloat5 = dataInputStream.readFloat();
                    float readFloat6 = dataInputStream.readFloat();
                    long[] newCodes = new long[dataInputStream.readUnsignedByte()];
                    for (int i6 = 0; i6 < newCodes.length; i6++) {
                        newCodes[i6] = dataInputStream.readLong();
                    }
                    buff.flags = dataInputStream.readShort();
                    // keyRing takes the new codes when they differ from the previous codes, or
                    // when an existing keyRing differs from them. Otherwise the previous codes
                    // array is put back.
                    if (!Archetypes.equalKeys(oldCodes, newCodes) || (buff.keyRing != null && !Archetypes.equalKeys(buff.keyRing, newCodes))) {
                        buff.keyRing = newCodes;
                    } else {
                        buff.codes = oldCodes;
                    }
                    findVisible.buffs[i4] = buff;
                    if (isNew) {
                        npcSet.addComponent(buff);
                        buff.position.set(readFloat4, readFloat6, readFloat5);
                        buff.clearParts();
                        buff.leader = findVisible;
                    }
                }
                for (int i7 = 0; i7 < oldBuffs.length; i7++) {
                    if (!kept[i7]) {
                        npcSet.removeComponent(oldBuffs[i7]);
                    }
                }
                // Six ability ids are always read and replace the entity's array wholesale.
                int[] abilities = new int[6];
                for (int i8 = 0; i8 < abilities.length; i8++) {
                    abilities[i8] = dataInputStream.readInt();
                }
                IoUtil.expectEndMarker(dataInputStream);
                findVisible.abilityIds = abilities;
                // An optional trailing block is parsed only to advance the stream; none of its
                // values are stored.
                if (dataInputStream.readBoolean()) {
                    dataInputStream.readInt();
                    dataInputStream.readInt();
                    dataInputStream.readUnsignedShort();
                    dataInputStream.readUnsignedByte();
                    dataInputStream.readInt();
                    dataInputStream.readInt();
                    int[] extraBytes = new int[dataInputStream.readUnsignedByte()];
                    for (int i9 = 0; i9 < extraBytes.length; i9++) {
                        extraBytes[i9] = dataInputStream.readByte();
                    }
                    IoUtil.expectEndMarker(dataInputStream);
                }
            }
        } catch (IOException e) {
            throw e;
        }
        IoUtil.expectEndMarker(dataInputStream);
        // Kind 1 here matches the lookup kind used above, so only entity-list objects expire.
        npcSet.removeExpired(now, 1);
        return true;
    }

    /**
     * Parses the reply to writeViewState. It has a short count of NPC records, each matched with
     * lookup kind 4 or created, then stamped with the shared time so removeExpired can drop those
     * not listed. Unlike the other lists, positions are applied in wire order, and message text
     * 477 is appended to every name.
     */
    private boolean readNpcList(DataInputStream dataInputStream) throws IOException {
        IoUtil.expectChunkId(dataInputStream, 1054);
        IoUtil.readSignedByte(dataInputStream);
        long now = GameThread.elapsedTimeMillis;
        NpcSet npcSet = (NpcSet) obj;
        int remaining = dataInputStream.readUnsignedShort();
        while (remaining-- > 0) {
            int readInt = dataInputStream.readInt();
            String s = IoUtil.readString(dataInputStream);
            int readInt1 = dataInputStream.readInt();
            float readFloat = dataInputStream.readFloat();
            float readFloat1 = dataInputStream.readFloat();
            float readFloat2 = dataInputStream.readFloat();
            float heading = dataInputStream.readShort();
            String title = IoUtil.readString(dataInputStream);
            IoUtil.expectEndMarker(dataInputStream);
            AggressiveCreature npc = (AggressiveCreature) npcSet.findVisible(readInt, 4);
            if (npc == null) {
                npc = new AggressiveCreature();
                npcSet.addComponent(npc);
            }
            npc.setName(s + MessageUtils.getText(477));
            npc.animationState = readInt1;
            npc.hudIndex = readInt;
            npc.position.set(readFloat, readFloat1, readFloat2);
            npc.heading = heading;
            npc.setLoaded(true);
            npc.lastSeen = now;
            npc.spawned = true;
            npc.title = title;
        }
        IoUtil.expectEndMarker(dataInputStream);
        npcSet.removeExpired(now, 4);
        return true;
    }

    /**
     * Parses one batch of the type 31 reply. The frame gives the offset the batch starts at and
     * the total skill count. The batch is appended only when the offset equals the local list
     * size, so out-of-order or repeated batches are ignored. An empty list first gets an array
     * sized to the total. Once the list reaches the total, each mob directory's skill effect CSV
     * is loaded if present, and this packet is removed from DataSender, so no further type 31
     * requests go out. For example, with a total of 120 and batches of 50, sizes go 50, 100, 120,
     * then loading runs.
     */
    boolean readMobSkillData(DataInput dataInput) throws IOException {
        SkillList skillList = SkillList.empty;
        IoUtil.expectChunkId(dataInput, 1031);
        IoUtil.readSignedByte(dataInput);
        int readUnsignedShort = dataInput.readUnsignedShort();
        dataInput.readShort();
        int readUnsignedShort2 = dataInput.readUnsignedShort();
        SkillList skillList2 = new SkillList();
        skillList2.readSkillsExtended(dataInput);
        IoUtil.expectEndMarker(dataInput);
        if (readUnsignedShort == skillList.size) {
            if (skillList.size == 0) {
                skillList.skills = new WazaData[readUnsignedShort2];
            }
            for (int i = 0; i < skillList2.size; i++) {
                skillList.add(skillList2.skills[i]);
            }
        }
        if (skillList.size >= readUnsignedShort2) {
            FieldScene fieldScene = FieldScene.instance;
            ResourceSource fileSource = fieldScene.mapArchive;
            String[] list = fileSource.list("mob");
            for (int i2 = 0; i2 < list.length; i2++) {
                String str = "mob/" + list[i2] + "/" + list[i2] + "_skill_effect.csv";
                if (fileSource.has(str)) {
                    skillList.loadSkillStats(fileSource, str);
                }
            }
            DataSender.instance.remove(this);
            SkillList.dirty = true;
        }
        return true;
    }

    /**
     * Type 2 request. It sends the player position, a byte, the view area, then the hud index and
     * flags of every actor that can die and has codes. The first pass only counts those actors so
     * the short count matches the second pass; both passes must use the same test.
     */
    void writePlayerSync(DataOutput dataOutput) throws IOException {
        NpcSet npcSet = (NpcSet) obj;
        IoUtil.writeChunkId(dataOutput, 1001);
        ServerRequests.writePlayerPosition(npcSet.owner, dataOutput);
        int i = 0;
        for (int i2 = 0; i2 < npcSet.getCount(); i2++) {
            Actor slot = npcSet.getSlot(i2);
            if (slot.canDie() && slot.codes != null) {
                i++;
            }
        }
        // The byte is Actor.maxTargets only when Config reports idle and the game thread is not
        // ready; otherwise it is 0.
        dataOutput.writeByte((!Config.instance.isIdle() || GameThread.instance.isReady()) ? 0 : Actor.maxTargets);
        writeViewBounds(dataOutput);
        dataOutput.writeShort(i);
        for (int i3 = 0; i3 < npcSet.getCount(); i3++) {
            Actor slot2 = npcSet.getSlot(i3);
            if (slot2.canDie() && slot2.codes != null) {
                dataOutput.writeInt(slot2.hudIndex);
                dataOutput.writeShort(slot2.flags);
            }
        }
        EmoManager.instance.write(dataOutput);
        PlayerProgress.instance.writeExtra(dataOutput);
        IoUtil.writeEndMarker(dataOutput);
    }

    /**
     * Type 1 request: a false flag and the player position. readObjectList parses the reply.
     */
    void writeMapState(DataOutput dataOutput) throws IOException {
        IoUtil.writeChunkId(dataOutput, 1002);
        dataOutput.writeBoolean(false);
        ServerRequests.writePlayerPosition(((NpcSet) obj).owner, dataOutput);
        IoUtil.writeEndMarker(dataOutput);
    }

    /**
     * Builds the type 30 request in the scratch arrays from the constructor, at most four (kind,
     * id) pairs. In priority order it takes the pending item, DataSender entries with an item id,
     * alternate equipment slots, then bag items, each of the last two only for equipment lacking
     * valid data. When ultraDownloadEnabled is set, a unit whose every code has cached chunks gets
     * that data locally and is not requested. A single missing code requests the whole unit.
     */
    void writeFieldBlocks(DataOutput dataOutput) throws IOException {
        ItemBag itemBag = PlayerInventory.current.bag;
        DataSender sender = DataSender.instance;
        int i = 0;
        byte[] kinds = (byte[]) ((Object[]) obj)[0];
        int[] ids = (int[]) ((Object[]) obj)[1];
        if (PlayerInventory.current.pendingItemId != 0) {
            // The kind byte for player-owned entries is the current player's nameMode;
            // readFieldBlocks compares it with the same value.
            kinds[0] = (byte) Player.current.nameMode;
            ids[0] = PlayerInventory.current.pendingItemId;
            i = 1;
        }
        for (int i2 = 0; i2 < sender.entries.size() && i < 4; i2++) {
            PetSpawnPlan petSpawnPlan = (PetSpawnPlan) sender.entries.elementAt(i2);
            if (petSpawnPlan.itemId != 0) {
                kinds[i] = (byte) petSpawnPlan.variant;
                ids[i] = petSpawnPlan.itemId;
                i++;
            }
        }
        Owner owner2 = PlayerInventory.current.equipmentAlt;
        for (int i3 = 0; i3 < owner2.slots.length && i < 4; i3++) {
            if (owner2.slots[i3] != null) {
                Unit unit = owner2.slots[i3];
                if (unit.item.isEquipmentKind() && !GameData.isValidUnit(unit)) {
                    if (!GameThread.ultraDownloadEnabled) {
                        kinds[i] = (byte) Player.current.nameMode;
                        ids[i] = unit.item.typeCode;
                        i++;
                    } else {
                        // use locally cached parts when every one of them is present
                        byte[][][] parts = (byte[][][]) Array.newInstance(byte[].class, new int[]{unit.item.getCodeCount(), 3});
                        int i4 = 0;
                        while (true) {
                            if (i4 >= parts.length) {
                                break;
                            }
                            byte[][] cached = GameThread.instance.getGameLoadContext().readChunks(unit.item.getCode(i4), (byte) Player.current.nameMode);
                            if (cached == null) {
                                parts = (byte[][][]) null;
                                break;
                            }
                            parts[i4] = cached;
                            i4++;
                        }
                        if (parts != null) {
                            unit.setData(parts);
                        } else {
                            kinds[i] = (byte) Player.current.nameMode;
                            ids[i] = unit.item.typeCode;
                            i++;
                        }
                    }
                }
            }
        }
        for (int i5 = 0; i5 < itemBag.itemCount() && i < 4; i5++) {
            Unit itemAt = itemBag.itemAt(i5);
            if (itemAt.item.isEquipmentKind() && !GameData.isValidUnit(itemAt)) {
                if (!GameThread.ultraDownloadEnabled) {
                    kinds[i] = (byte) Player.current.nameMode;
                    ids[i] = itemAt.item.typeCode;
                    i++;
                } else {
                    // Same all-or-nothing cache check as the equipment loop. A hit stores the data
                    // for every bag item of that type code.
                    byte[][][] parts = (byte[][][]) Array.newInstance(byte[].class, new int[]{itemAt.item.getCodeCount(), 3});
                    int i6 = 0;
                    while (true) {
                        if (i6 >= parts.length) {
                            break;
                        }
                        byte[][] cached = GameThread.instance.getGameLoadContext().readChunks(itemAt.item.getCode(i6), (byte) Player.current.nameMode);
                        if (cached == null) {
                            parts = (byte[][][]) null;
                            break;
                        }
                        parts[i6] = cached;
                        i6++;
                    }
                    if (parts != null) {
                        itemBag.setDataForType(itemAt.item.typeCode, parts);
                    } else {
                        kinds[i] = (byte) Player.current.nameMode;
                        ids[i] = itemAt.item.typeCode;
                        i++;
                    }
                }
            }
        }
        IoUtil.writeChunkId(dataOutput, 1029);
        // Only the i filled pairs are sent; the count fits a byte because i never exceeds four.
        dataOutput.writeByte(i);
        for (int i7 = 0; i7 < i; i7++) {
            dataOutput.writeByte(kinds[i7]);
            dataOutput.writeInt(ids[i7]);
        }
        IoUtil.writeEndMarker(dataOutput);
    }

    /**
     * Type 32 request. Each request plan contributes one id when itemId is set, or its whole
     * itemIds array when itemId is 0. The total is capped at 100, and ids are written until that
     * budget runs out, so the count byte always matches the ids that follow. For example, plans
     * {5}, {0:[7,8]} and {9} send count 4, then 5, 7, 8, 9.
     */
    void writeItemList(DataOutput dataOutput) throws IOException {
        Config config = Config.instance;
        int i = 0;
        for (int i2 = 0; i2 < config.itemRequests.size(); i2++) {
            PetSpawnPlan petSpawnPlan = (PetSpawnPlan) config.itemRequests.elementAt(i2);
            if (petSpawnPlan.itemId != 0) {
                i++;
            } else {
                i += petSpawnPlan.itemIds.length;
            }
        }
        IoUtil.writeChunkId(dataOutput, 1030);
        if (i > 100) {
            i = 100;
        }
        dataOutput.writeByte(i);
        for (int i3 = 0; i3 < config.itemRequests.size(); i3++) {
            PetSpawnPlan petSpawnPlan2 = (PetSpawnPlan) config.itemRequests.elementAt(i3);
            if (petSpawnPlan2.itemId == 0) {
                for (int i4 = 0; i4 < petSpawnPlan2.itemIds.length; i4++) {
                    // The budget is decremented before each write. Once it goes negative, inner
                    // loops stop immediately, and the single-id branch ends the outer loop.
                    if (--i < 0) {
                        break;
                    }
                    dataOutput.writeInt(petSpawnPlan2.itemIds[i4]);
                }
            } else {
                i--;
                if (i < 0) {
                    break;
                }
                dataOutput.writeInt(petSpawnPlan2.itemId);
            }
        }
        IoUtil.writeEndMarker(dataOutput);
    }

    /**
     * Type 35 request. It collects names of single file requests that have no data yet and every
     * unfinished name of group requests, caps the list at 50, and sends the names in collection
     * order. Each sent name is also logged to standard output.
     */
    void writeTeikiFileRequests(DataOutput dataOutput) throws IOException {
        Config config = Config.instance;
        IoUtil.writeChunkId(dataOutput, 1037);
        Vector vector = new Vector();
        for (int i = 0; i < config.fileRequests.size(); i++) {
            PetSpawnPlan petSpawnPlan = (PetSpawnPlan) config.fileRequests.elementAt(i);
            if (petSpawnPlan.pendingData == null) {
                vector.addElement(petSpawnPlan.name);
            }
        }
        for (int i2 = 0; i2 < config.groupFileRequests.size(); i2++) {
            PetSpawnPlan petSpawnPlan2 = (PetSpawnPlan) config.groupFileRequests.elementAt(i2);
            for (int i3 = 0; i3 < petSpawnPlan2.pendingNames.length; i3++) {
                if (petSpawnPlan2.pendingNames[i3] != null) {
                    vector.addElement(petSpawnPlan2.pendingNames[i3]);
                }
            }
        }
        int size = vector.size();
        if (size > 50) {
            size = 50;
        }
        dataOutput.writeByte(size);
        // The cap is consumed as part of the loop test, so writing stops after exactly the number
        // announced in the count byte.
        for (int i4 = 0; i4 < vector.size() && (size = size - 1) >= 0; i4++) {
            System.out.println("TeikiFileRequest_send:" + ((String) vector.elementAt(i4)));
            IoUtil.writeString(dataOutput, (String) vector.elementAt(i4));
        }
        IoUtil.writeEndMarker(dataOutput);
    }

    /**
     * Type 31 request. It sends the field id, taken from the arena when one exists, and the number
     * of mob skills already held. readMobSkillData expects the next batch to start at that count.
     */
    void writeMobSkills(DataOutput dataOutput) throws IOException {
        SkillList skillList = SkillList.empty;
        IoUtil.writeChunkId(dataOutput, 1031);
        if (!Arena.isCreated()) {
            dataOutput.writeInt(IoUtil.getLowWord());
        } else {
            dataOutput.writeInt(Arena.getInstance().fieldId);
        }
        dataOutput.writeShort(skillList.size);
        IoUtil.writeEndMarker(dataOutput);
    }

    /**
     * Type 33 request. With the cache enabled, requests whose skill and effects are already cached
     * are first moved into the local lists and left out of the request. If any moved, item
     * visibility refreshes. The cap of 30 is shared by both queues, with the first queue taking
     * priority: for example, 25 plus 10 queued ids send 25 then 5.
     */
    void writeItemAdds(DataOutput dataOutput) throws IOException {
        Config config = Config.instance;
        if (GameThread.cacheEnabled) {
            int moved = moveReadyItemsCount(SkillList.pending, SkillList.defaults, config.itemSkillRequests);
            moveReadyItemsCount(SkillList.listeners, SkillList.shared, config.sharedItemSkillRequests);
            if (moved > 0) {
                GameActions.updateItemVisibility();
            }
        }
        IoUtil.writeChunkId(dataOutput, 1034);
        int size = config.itemSkillRequests.size() + config.sharedItemSkillRequests.size();
        if (size > 30) {
            size = 30;
        }
        dataOutput.writeByte(size);
        for (int i = 0; i < config.itemSkillRequests.size() && (size = size - 1) >= 0; i++) {
            dataOutput.writeInt(((Integer) config.itemSkillRequests.elementAt(i)).intValue());
        }
        for (int i2 = 0; i2 < config.sharedItemSkillRequests.size() && (size = size - 1) >= 0; i2++) {
            dataOutput.writeInt(((Integer) config.sharedItemSkillRequests.elementAt(i2)).intValue());
        }
        IoUtil.writeEndMarker(dataOutput);
    }

    /**
     * Type 34 request: same shape as writeItemAdds, with a 50-id cap and without the visibility
     * refresh.
     */
    void writeItemUpdates(DataOutput dataOutput) throws IOException {
        Config config = Config.instance;
        if (GameThread.cacheEnabled) {
            moveReadyItems(SkillList.pending, SkillList.defaults, config.skillRequests);
            moveReadyItems(SkillList.listeners, SkillList.shared, config.sharedSkillRequests);
        }
        IoUtil.writeChunkId(dataOutput, 1036);
        int size = config.skillRequests.size() + config.sharedSkillRequests.size();
        if (size > 50) {
            size = 50;
        }
        dataOutput.writeByte(size);
        for (int i = 0; i < config.skillRequests.size() && (size = size - 1) >= 0; i++) {
            dataOutput.writeInt(((Integer) config.skillRequests.elementAt(i)).intValue());
        }
        for (int i2 = 0; i2 < config.sharedSkillRequests.size() && (size = size - 1) >= 0; i2++) {
            dataOutput.writeInt(((Integer) config.sharedSkillRequests.elementAt(i2)).intValue());
        }
        IoUtil.writeEndMarker(dataOutput);
    }

    /**
     * Type 53 request. For every unfinished name in split file plans, it sends the name and the
     * byte count already received, so the reply can continue from that offset. The total is capped
     * at 50 and consumed as names are written; each sent name is logged.
     */
    void writeFileRequestsSplit(DataOutput dataOutput) throws IOException {
        Config config = Config.instance;
        IoUtil.writeChunkId(dataOutput, 1043);
        int i = 0;
        for (int i2 = 0; i2 < config.splitFileRequests.size(); i2++) {
            PetSpawnPlan petSpawnPlan = (PetSpawnPlan) config.splitFileRequests.elementAt(i2);
            for (int i3 = 0; i3 < petSpawnPlan.pendingNames.length; i3++) {
                if (petSpawnPlan.pendingNames[i3] != null) {
                    i++;
                }
            }
        }
        if (i > 50) {
            i = 50;
        }
        dataOutput.writeByte(i);
        for (int i4 = 0; i4 < config.splitFileRequests.size(); i4++) {
            PetSpawnPlan petSpawnPlan2 = (PetSpawnPlan) config.splitFileRequests.elementAt(i4);
            for (int i5 = 0; i5 < petSpawnPlan2.pendingNames.length; i5++) {
                if (petSpawnPlan2.pendingNames[i5] != null) {
                    i--;
                    if (i < 0) {
                        break;
                    }
                    System.out.println("split_TeikiFileRequest_send:" + petSpawnPlan2.pendingNames[i5]);
                    IoUtil.writeString(dataOutput, petSpawnPlan2.pendingNames[i5]);
                    dataOutput.writeInt(petSpawnPlan2.pendingSizes[i5]);
                }
            }
        }
        IoUtil.writeEndMarker(dataOutput);
    }

    /**
     * Type 36 request: up to 30 item ids from the header request queue, in queue order.
     */
    void writeFileHeaders(DataOutput dataOutput) throws IOException {
        Config config = Config.instance;
        IoUtil.writeChunkId(dataOutput, 1038);
        int size = config.headerRequests.size();
        if (size > 30) {
            size = 30;
        }
        dataOutput.writeByte(size);
        for (int i = 0; i < config.headerRequests.size() && (size = size - 1) >= 0; i++) {
            dataOutput.writeInt(((PetSpawnPlan) config.headerRequests.elementAt(i)).itemId);
        }
        IoUtil.writeEndMarker(dataOutput);
    }

    /**
     * Type 137 reply. A non-zero result byte throws an IOException carrying the code. When the
     * screen reports its state complete, this packet is dropped from DataSender so it is not sent
     * again.
     */
    private boolean readStateResult(DataInputStream dataInputStream) throws IOException {
        IoUtil.expectChunkId(dataInputStream, 1069);
        byte readByte = dataInputStream.readByte();
        if (readByte != 0) {
            throw new IOException("inv_res:" + readByte);
        }
        if (((QuestSelectScreen) obj).readState(dataInputStream)) {
            DataSender.instance.remove(this);
        }
        IoUtil.expectEndMarker(dataInputStream);
        return true;
    }

    /**
     * Type 35 reply. Each entry is a name with optional data; without data the empty array stands
     * in. A single request with that name receives the data, is removed from the queue, and has
     * the file saved through the load context. The index steps back after removal. For group
     * requests, a matching name is cleared and cached only when data is non-empty. A group whose
     * names are all cleared publishes its cache map and leaves the queue.
     */
    boolean readFileResponses(DataInput dataInput) throws IOException {
        Config config = Config.instance;
        IoUtil.expectChunkId(dataInput, 1037);
        IoUtil.readSignedByte(dataInput);
        int readUnsignedByte = dataInput.readUnsignedByte();
        for (int i = 0; i < readUnsignedByte; i++) {
            String readString = IoUtil.readString(dataInput);
            byte[] data = CoreUtil.emptyBytes;
            if (dataInput.readBoolean()) {
                data = IoUtil.readBinary(dataInput);
            }
            int i2 = 0;
            while (i2 < config.fileRequests.size()) {
                PetSpawnPlan petSpawnPlan = (PetSpawnPlan) config.fileRequests.elementAt(i2);
                if (petSpawnPlan.name.equals(readString)) {
                    petSpawnPlan.pendingData = data;
                    config.fileRequests.removeElement(petSpawnPlan);
                    i2--;
                    GameThread.instance.getGameLoadContext().saveFile(readString, data);
                }
                i2++;
            }
            int i3 = 0;
            while (i3 < config.groupFileRequests.size()) {
                PetSpawnPlan petSpawnPlan2 = (PetSpawnPlan) config.groupFileRequests.elementAt(i3);
                int i4 = 0;
                for (int i5 = 0; i5 < petSpawnPlan2.pendingNames.length; i5++) {
                    if (petSpawnPlan2.pendingNames[i5] == null) {
                        i4++;
                    } else if (petSpawnPlan2.pendingNames[i5].equals(readString)) {
                        if (data.length > 0) {
                            petSpawnPlan2.cacheMap.put(readString, data);
                        }
                        petSpawnPlan2.pendingNames[i5] = null;
                        i4++;
                    }
                }
                if (i4 == petSpawnPlan2.pendingNames.length) {
                    petSpawnPlan2.doneMap = petSpawnPlan2.cacheMap;
                    config.groupFileRequests.removeElement(petSpawnPlan2);
                    i3--;
                }
                i3++;
            }
        }
        IoUtil.expectEndMarker(dataInput);
        return true;
    }

    /**
     * Type 70 reply. The rate arrives as a percentage short, so 150 becomes 1.5. Bag capacity,
     * unlocked ids, slot and stack limits and the pet maximum follow, replacing earlier values.
     * Returns false.
     */
    private boolean readBasicSettings(DataInputStream dataInputStream) throws IOException {
        IoUtil.expectChunkId(dataInputStream, 1048);
        IoUtil.readSignedByte(dataInputStream);
        Config config = Config.instance;
        config.rateMultiplier = ((float) dataInputStream.readShort()) / 100.0f;
        PlayerInventory instance = PlayerInventory.current;
        instance.bag.capacity = dataInputStream.readUnsignedShort();
        int readUnsignedByte = dataInputStream.readUnsignedByte();
        config.unlockedIds = new int[readUnsignedByte];
        for (int i = 0; i < readUnsignedByte; i++) {
            config.unlockedIds[i] = dataInputStream.readUnsignedShort();
        }
        config.slotLimit = dataInputStream.readUnsignedByte();
        config.stackLimit = dataInputStream.readUnsignedByte();
        PetManager.maxPets = dataInputStream.readUnsignedByte();
        IoUtil.expectEndMarker(dataInputStream);
        return false;
    }

    /**
     * Type 30 reply. A short count of (id, kind, blocks) records follows. A record clears the
     * pending item when both id and kind match it. It completes the DataSender entry found by id
     * and kind, caching each code's blocks when ultraDownloadEnabled is set. It applies the blocks
     * to an alternate equipment unit with that id and, for the player's kind, to all bag items of
     * that type.
     */
    boolean readFieldBlocks(DataInput dataInput) throws IOException {
        DataSender sender = DataSender.instance;
        Owner owner2 = PlayerInventory.current.equipmentAlt;
        IoUtil.expectChunkId(dataInput, 1029);
        IoUtil.readSignedByte(dataInput);
        short readShort = dataInput.readShort();
        for (int i = 0; i < readShort; i++) {
            int readInt = dataInput.readInt();
            byte readByte = dataInput.readByte();
            byte[][][] readMapBlocks = ServerRequests.readMapBlocks(dataInput);
            if (readInt == PlayerInventory.current.pendingItemId && readByte == Player.current.nameMode) {
                PlayerInventory.current.pendingItemId = 0;
            }
            PetSpawnPlan find = sender.find(readInt, readByte);
            if (find != null) {
                find.blocks = readMapBlocks;
                if (GameThread.ultraDownloadEnabled && find.codes != null) {
                    for (int i2 = 0; i2 < find.codes.length; i2++) {
                        GameThread.instance.getGameLoadContext().writeChunks(find.codes[i2], Player.current.nameMode, readMapBlocks[i2]);
                    }
                }
                sender.entries.removeElement(find);
            }
            Unit findById = owner2.findById(readInt);
            if (findById != null) {
                findById.setData(readMapBlocks);
            }
            if (readByte == Player.current.nameMode) {
                PlayerInventory.current.bag.setDataForType(readInt, readMapBlocks);
            }
            if (GameThread.ultraDownloadEnabled) {
                // With ultraDownloadEnabled, blocks are also cached under the codes of a bag item
                // of this type, so later requests can be served locally by writeFieldBlocks.
                Unit findItemOfType = PlayerInventory.current.bag.findItemOfType(readInt);
                if (findItemOfType != null) {
                    for (int i3 = 0; i3 < readMapBlocks.length; i3++) {
                        GameThread.instance.getGameLoadContext().writeChunks(findItemOfType.item.getCode(i3), (byte) Player.current.nameMode, readMapBlocks[i3]);
                    }
                }
            }
        }
        IoUtil.expectEndMarker(dataInput);
        return true;
    }

    /**
     * Type 32 reply. Each received Item completes single-id plans with the same type code, which
     * leave the queue. A multi-id plan collects matching items into a lazily created database
     * while its itemIds array is rebuilt one shorter at each match. When it empties, the database
     * is published as itemDb and the plan leaves the queue. For example, ids [7,8] receiving item
     * 7 leave [8] with 7 in the database.
     */
    boolean readItemRemovals(DataInput dataInput) throws IOException {
        Config config = Config.instance;
        IoUtil.expectChunkId(dataInput, 1030);
        IoUtil.readSignedByte(dataInput);
        int readUnsignedByte = dataInput.readUnsignedByte();
        for (int i = 0; i < readUnsignedByte; i++) {
            Item read = Item.read(dataInput);
            for (int i2 = 0; i2 < config.itemRequests.size(); i2++) {
                PetSpawnPlan petSpawnPlan = (PetSpawnPlan) config.itemRequests.elementAt(i2);
                if (petSpawnPlan.itemId != 0) {
                    if (petSpawnPlan.itemId == read.typeCode) {
                        petSpawnPlan.item = read;
                        config.itemRequests.removeElement(petSpawnPlan);
                        i2--;
                    }
                } else {
                    if (petSpawnPlan.database == null) {
                        petSpawnPlan.database = new ItemDatabase(petSpawnPlan.itemIds.length);
                    }
                    int i3 = 0;
                    while (i3 < petSpawnPlan.itemIds.length) {
                        if (petSpawnPlan.itemIds[i3] == read.typeCode) {
                            petSpawnPlan.itemIds = CoreUtil.copyRangeSkip(new int[petSpawnPlan.itemIds.length - 1], petSpawnPlan.itemIds, 0, petSpawnPlan.itemIds.length, i3);
                            petSpawnPlan.database.add(read);
                            i3--;
                        }
                        i3++;
                    }
                    if (petSpawnPlan.itemIds.length == 0) {
                        petSpawnPlan.itemDb = petSpawnPlan.database;
                        config.itemRequests.removeElement(petSpawnPlan);
                        i2--;
                    }
                }
            }
        }
        IoUtil.expectEndMarker(dataInput);
        return true;
    }

    /**
     * Type 33 reply. Each record is a request id plus skill data. An id found in the item queue
     * adds to the pending and default lists and refreshes visibility; an id found in the shared
     * queue adds to the listener and shared lists. With the cache enabled, every skill is stored.
     * Item lists are refreshed once if any record arrived.
     */
    boolean readItemAdds(DataInput dataInput) throws IOException {
        Config config = Config.instance;
        IoUtil.expectChunkId(dataInput, 1034);
        IoUtil.readSignedByte(dataInput);
        int readUnsignedByte = dataInput.readUnsignedByte();
        for (int i = 0; i < readUnsignedByte; i++) {
            int readInt = dataInput.readInt();
            WazaData readWazaWithState = WazaData.readWazaWithState(dataInput);
            if (CoreUtil.indexOf(config.itemSkillRequests, readInt) >= 0) {
                SkillList.pending.addElement(new Integer(readInt));
                SkillList.defaults.add(readWazaWithState);
                GameActions.updateItemVisibility();
            }
            if (CoreUtil.indexOf(config.sharedItemSkillRequests, readInt) >= 0) {
                SkillList.listeners.addElement(new Integer(readInt));
                SkillList.shared.add(readWazaWithState);
            }
            if (GameThread.cacheEnabled) {
                cacheItem(readWazaWithState);
            }
        }
        IoUtil.expectEndMarker(dataInput);
        if (readUnsignedByte > 0) {
            GameActions.refreshItemLists(PlayerInventory.current.equipment.snapshot());
        }
        return true;
    }

    /**
     * Type 34 reply. A skill reaches the shared list only when it has no effect, or when its
     * alternate effect payload is already loaded; the listener vector gets a placeholder instead
     * of the id. Pending skills are added once if any record arrived.
     */
    boolean readItemUpdates(DataInput dataInput) throws IOException {
        Config config = Config.instance;
        IoUtil.expectChunkId(dataInput, 1036);
        IoUtil.readSignedByte(dataInput);
        int readUnsignedByte = dataInput.readUnsignedByte();
        for (int i = 0; i < readUnsignedByte; i++) {
            WazaData readWazaWithState = WazaData.readWazaWithState(dataInput);
            if (CoreUtil.indexOf(config.skillRequests, readWazaWithState.id) >= 0) {
                SkillList.pending.addElement(new Integer(readWazaWithState.id));
                SkillList.defaults.add(readWazaWithState);
            }
            if ((!readWazaWithState.hasEffect || (readWazaWithState.effectRefAlt != null && readWazaWithState.effectRefAlt.payloadA != null)) && CoreUtil.indexOf(config.sharedSkillRequests, readWazaWithState.id) >= 0) {
                SkillList.shared.add(readWazaWithState);
                SkillList.listeners.addElement(CoreUtil.zeroInteger);
            }
            if (GameThread.cacheEnabled) {
                cacheItem(readWazaWithState);
            }
        }
        IoUtil.expectEndMarker(dataInput);
        if (readUnsignedByte > 0) {
            GameActions.addPendingSkills();
        }
        return true;
    }

    /**
     * Type 53 reply. Each entry names a file part and continues it from the offset this side
     * reported. The second int is the total size, and the first is the cumulative size after this
     * chunk. The chunk therefore holds cumulative minus stored bytes. For example, stored 1000,
     * cumulative 1500, total 2000 reads 500 bytes. The next entry with cumulative 2000 completes
     * the name: its assembled data goes into the cache map, and the accumulator resets.
     */
    boolean readFileChunks(DataInput dataInput) throws IOException {
        Config config = Config.instance;
        IoUtil.expectChunkId(dataInput, 1043);
        IoUtil.readSignedByte(dataInput);
        int readUnsignedByte = dataInput.readUnsignedByte();
        for (int i = 0; i < readUnsignedByte; i++) {
            String readString = IoUtil.readString(dataInput);
            PetSpawnPlan petSpawnPlan = null;
            int i2 = 0;
            int i3 = 0;
            int i4 = 0;
            // find the plan waiting for this name; i4 counts names already finished before it
            search:
            while (i3 < config.splitFileRequests.size()) {
                PetSpawnPlan candidate = (PetSpawnPlan) config.splitFileRequests.elementAt(i3);
                i2 = 0;
                i4 = 0;
                while (i2 < candidate.pendingNames.length) {
                    if (candidate.pendingNames[i2] == null) {
                        i4++;
                    } else if (candidate.pendingNames[i2].equals(readString)) {
                        petSpawnPlan = candidate;
                        break search;
                    }
                    i2++;
                }
                i3++;
            }
            // A name matching no unfinished entry throws, since the chunk's length cannot be
            // determined without its plan.
            if (petSpawnPlan == null) {
                throw new IOException("unknown split file:" + readString);
            }
            boolean readBoolean = dataInput.readBoolean();
            byte[] data = CoreUtil.emptyBytes;
            if (readBoolean) {
                // The leading int must be zero; any other value throws with the text shown.
                if (dataInput.readInt() != 0) {
                    throw new IOException("compressBin is unsuported");
                }
                int readInt = dataInput.readInt();
                int readInt2 = dataInput.readInt();
                // The cumulative size may not shrink below what was already stored or exceed the
                // total.
                if (readInt < petSpawnPlan.pendingSizes[i2] || readInt > readInt2) {
                    throw new IOException("invalid split size:" + readInt + "/" + readInt2);
                }
                if (readInt2 > 0) {
                    byte[] chunk = new byte[(readInt - petSpawnPlan.pendingSizes[i2])];
                    dataInput.readFully(chunk);
                    data = chunk;
                }
                petSpawnPlan.storeData(data);
                petSpawnPlan.pendingSizes[i2] = readInt;
                if (readInt2 == readInt) {
                    petSpawnPlan.pendingNames[i2] = null;
                    petSpawnPlan.cacheMap.put(readString, petSpawnPlan.pendingData);
                    petSpawnPlan.pendingData = CoreUtil.emptyBytes;
                    i4++;
                }
            } else {
                // An entry without data marks the name finished without storing anything.
                petSpawnPlan.pendingNames[i2] = null;
                i4++;
            }
            // Completion is decided by a full recount of cleared names in the plan. When all are
            // cleared, the cache map is published and the plan leaves the queue.
            i4 = 0;
            for (int i5 = 0; i5 < petSpawnPlan.pendingNames.length; i5++) {
                if (petSpawnPlan.pendingNames[i5] == null) {
                    i4++;
                }
            }
            if (petSpawnPlan.pendingNames.length == i4) {
                petSpawnPlan.doneMap = petSpawnPlan.cacheMap;
                config.splitFileRequests.removeElement(petSpawnPlan);
            }
        }
        IoUtil.expectEndMarker(dataInput);
        return true;
    }

    /**
     * Type 36 reply. Each effect header completes the queued header request with the same id.
     * Headers with no matching request are read and dropped.
     */
    boolean readFileRequests(DataInput dataInput) throws IOException {
        Config config = Config.instance;
        IoUtil.expectChunkId(dataInput, 1038);
        IoUtil.readSignedByte(dataInput);
        int readUnsignedByte = dataInput.readUnsignedByte();
        for (int i = 0; i < readUnsignedByte; i++) {
            SampleInfo readEffect = EffectManager.readEffect(dataInput);
            PetSpawnPlan findById = PetSpawnPlan.findById(config.headerRequests, readEffect.id);
            if (findById != null) {
                config.headerRequests.removeElement(findById);
                findById.sample = readEffect;
            }
        }
        IoUtil.expectEndMarker(dataInput);
        return true;
    }

    /**
     * Type 80 reply. A negative status reads nothing more. Otherwise it sets levels and counters,
     * resets stat points, re-applies inventory effects, then reads eight equipment flags. Next
     * come inventory groups, quest counter bits, cleared quest flags, and three end markers. It
     * finishes by resetting the respawn point and starting the start effect. Returns false in
     * every case.
     */
    private boolean readWorldState(DataInputStream dataInputStream) throws IOException {
        PlayerInventory instance = PlayerInventory.current;
        PlayerProgress playerProgress = PlayerProgress.instance;
        QuestManager questManager = QuestManager.instance;
        Player player = Player.current;
        FxList fxList = FxList.instance;
        IoUtil.expectChunkId(dataInputStream, 1051);
        if (IoUtil.readSignedByte(dataInputStream) >= 0) {
            player.baseLevel = dataInputStream.readUnsignedShort();
            player.maxLevel = dataInputStream.readUnsignedShort();
            player.baseDefense = 0;
            player.spawnCount = dataInputStream.readUnsignedShort();
            playerProgress.bonusPoints = dataInputStream.readInt();
            player.animationState = dataInputStream.readInt();
            TextTable.instance.setState(player.animationState);
            PetManager.instance.setMaxActive(1);
            playerProgress.resetStatPoints();
            GameActions.applyInventoryEffects(player, true);
            // The eight flags arrive in this slot order. An occupied slot whose flag is 1 is set
            // again in place.
            int[] slots = {0, 1, 3, 5, 6, 7, 8, 4};
            for (int i = 0; i < slots.length; i++) {
                boolean readBoolean = dataInputStream.readUnsignedByte() == 1;
                Unit slotAt = instance.equipment.getSlot(slots[i]);
                if (slotAt != null && readBoolean) {
                    instance.equipment.setSlot(slotAt, slots[i]);
                }
            }
            instance.readGroups(dataInputStream);
            int readUnsignedByte = dataInputStream.readUnsignedByte();
            for (int i2 = 0; i2 < readUnsignedByte; i2++) {
                // Each counter bit arrives as three unsigned bytes; the third is true when
                // non-zero.
                questManager.setCounterBit(dataInputStream.readUnsignedByte(), dataInputStream.readUnsignedByte(), dataInputStream.readUnsignedByte() != 0);
            }
            IoUtil.expectEndMarker(dataInputStream);
            int readUnsignedByte2 = dataInputStream.readUnsignedByte();
            for (int i3 = 0; i3 < readUnsignedByte2; i3++) {
                questManager.setFlag(dataInputStream.readInt(), false);
            }
            IoUtil.expectEndMarker(dataInputStream);
            UiRefresher.loadAllQuests();
            IoUtil.expectEndMarker(dataInputStream);
            Config instance2 = Config.instance;
            // The respawn point goes back to the start town (map 30010).
            instance2.startMapId = 30010;
            // The position comes from the difficulty table's spawn point, and status is refreshed
            // before the start effect plays on the player.
            instance2.startPosition.copyFrom(DifficultyTable.spawnPoint);
            GameActions.refreshStatus(player);
            fxList.allocateByIndex(DifficultyTable.startEffect, player);
        }
        return false;
    }

    /**
     * Type 90 reply: the status byte is read and ignored. Returns false.
     */
    private boolean readUiSettingsAck(DataInputStream dataInputStream) throws IOException {
        IoUtil.expectChunkId(dataInputStream, 1052);
        IoUtil.readSignedByte(dataInputStream);
        IoUtil.expectEndMarker(dataInputStream);
        return false;
    }

    /**
     * Type 5 reply. It brings a score short and a counted list of tagged events, then
     * post-processes the Notices state. Kinds 0 to 2, 10 to 15, 20, 30 to 34, 40 and 41 share one
     * layout of int, string, byte, int and end marker. Only 0 (add entry), 1 (post), 20 (feed pet,
     * reading an extra long) and 33 (enqueue) act on it. Kinds 60 and 80 delegate their own
     * parsing.
     */
    public boolean readEventBatch(DataInputStream dataInputStream) throws IOException {
        Notices notices = Notices.instance;
        IoUtil.expectChunkId(dataInputStream, 1020);
        IoUtil.readSignedByte(dataInputStream);
        short readShort = dataInputStream.readShort();
        int readUnsignedByte = dataInputStream.readUnsignedByte();
        for (int i = 0; i < readUnsignedByte; i++) {
            byte readByte = dataInputStream.readByte();
            switch (readByte) {
            case 0:
            case 1:
            case 2:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 20:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 40:
            case 41:
                int readInt = dataInputStream.readInt();
                String readString = IoUtil.readString(dataInputStream);
                byte readByte2 = dataInputStream.readByte();
                int readInt2 = dataInputStream.readInt();
                if (readByte == 0) {
                    notices.addEntry(readInt, readString);
                } else if (readByte == 1) {
                    notices.post(readString, readByte2);
                } else if (readByte == 20) {
                    PetManager.instance.feedPet(readInt, readString, dataInputStream.readLong(), readInt2);
                } else if (readByte == 33) {
                    PendingStore.instance.enqueue(readByte, readString, readInt);
                }
                IoUtil.expectEndMarker(dataInputStream);
                break;
            case 60:
                PendingActions.getInstance().loadEntry(dataInputStream);
                break;
            case 80:
                CommandQueue.getInstance().readCommand(dataInputStream);
                break;
            case 90:
                // Kind 90 turns each <br> into a semicolon, then splits on semicolons to show the
                // message as separate dialog lines.
                String str = CoreUtil.replaceAll(IoUtil.readString(dataInputStream), "<br>", ";");
                IoUtil.expectEndMarker(dataInputStream);
                GameScreen2.instance.showMessageDialog(CoreUtil.split(str, ';'));
                break;
            }
        }
        // The score is replaced only after all events are parsed.
        Config.instance.score = readShort;
        IoUtil.expectEndMarker(dataInputStream);
        // Pending records that report done are posted with their current value and removed.
        for (int i2 = 0; i2 < notices.pendingRecords.size(); i2++) {
            ValueRecord valueRecord = (ValueRecord) notices.pendingRecords.elementAt(i2);
            if (valueRecord.isDone()) {
                notices.post(valueRecord.getLabel(), valueRecord.value());
                notices.pendingRecords.removeElement(valueRecord);
            }
        }
        Rules rules = Rules.instance;
        // A masked entry is dropped when Notices finds it. An unmasked id that appears at least
        // twice is dropped when findAt locates it with code 127. The index steps back after each
        // removal.
        for (int i3 = 0; i3 < notices.entryCount; i3++) {
            int i4 = notices.entryIds[i3];
            if (rules.isMasked(i4)) {
                if (notices.find(i4, notices.entryNames[i3], false) != null) {
                    notices.removeAt(i3);
                    i3--;
                }
            } else if (CoreUtil.countInts(notices.entryIds, 0, notices.entryCount, i4) >= 2 && notices.findAt(i4, notices.entryNames[i3], 127) != null) {
                notices.removeAt(i3);
                i3--;
            }
        }
        // Only when no scene graphics are active, one dialog opens: the first entry if any, else
        // the first queued item. A queued code of 127 is consumed without a dialog.
        if (GameThread.instance.getSceneGraphics().activeCount() == 0 && notices.entryCount > 0) {
            int i5 = notices.entryIds[0];
            String str2 = notices.entryNames[0];
            notices.removeAt(0);
            GameScreen2.instance.windowManager.add(new RecruitDialog(i5, str2));
        } else if (GameThread.instance.getSceneGraphics().activeCount() == 0 && notices.queuedCount > 0) {
            String str3 = notices.queuedNames[0];
            int i6 = notices.queuedCodes[0];
            notices.removeFirst(0);
            if (i6 != 127) {
                GameScreen2.instance.windowManager.add(new RecruitDialog(str3, i6));
            }
        }
        // The cooldown drops by the request timeout and floors at zero; for example, 3000 with a
        // 5000 timeout becomes 0.
        notices.cooldown = Math.max(0, notices.cooldown - ServerRequests.timeoutMillis);
        return true;
    }

    /**
     * Returns the skill with this id only when it exists and every effect reference it has is
     * accepted by the load context; otherwise returns null.
     */
    static WazaData getReadyItem(int i) {
        WazaData findSkill = GameThread.skillList.findSkill(i);
        if (findSkill == null) {
            return null;
        }
        boolean z = true;
        if (findSkill.effectRef != null) {
            z = true & isCached(findSkill.effectRef);
        }
        if (findSkill.effectRefAlt != null) {
            z &= isCached(findSkill.effectRefAlt);
        }
        if (z) {
            return findSkill;
        }
        return null;
    }

    /**
     * Moves each queued request whose skill is ready into the target vector and skill list and
     * returns how many moved. A request id maps to a skill through the config item's Bonus itemId.
     * The index steps back after each removal so the next element is not skipped.
     */
    static int moveReadyItemsCount(Vector vector, SkillList skillList, Vector vector2) {
        int count = 0;
        for (int i = 0; i < vector2.size(); i++) {
            Integer num = (Integer) vector2.elementAt(i);
            WazaData readyItem = getReadyItem(((Bonus) GameData.sharedInstance.config.getItemById(num)).itemId);
            if (readyItem != null) {
                count++;
                vector.addElement(num);
                skillList.add(readyItem);
                vector2.removeElementAt(i);
                i--;
            }
        }
        return count;
    }

    /**
     * Like moveReadyItemsCount, but queued ids are used directly as skill ids. The target vector
     * receives zero placeholders rather than the ids.
     */
    static void moveReadyItems(Vector vector, SkillList skillList, Vector vector2) {
        for (int i = 0; i < vector2.size(); i++) {
            WazaData readyItem = getReadyItem((Integer) vector2.elementAt(i));
            if (readyItem != null) {
                vector.addElement(CoreUtil.zeroInteger);
                skillList.add(readyItem);
                vector2.removeElementAt(i);
                i--;
            }
        }
    }

    /**
     * Persists the skill data through the load context. An IOException from that call propagates
     * to the reader that received the skill.
     */
    static void cacheItem(WazaData wazaData) throws IOException {
        GameThread.instance.getGameLoadContext().writeState(wazaData);
    }

    static boolean isCached(SampleInfo sampleInfo) {
        return GameThread.instance.getGameLoadContext().accepts(sampleInfo);
    }

    /**
     * Scans DataSender's pending queue and stops at the first GamePacket of the given type; other
     * Packet kinds never match. An empty queue yields false.
     */
    public static boolean hasPendingType(DataSender dataSender, int i) {
        boolean contains;
        boolean found = false;
        int i2 = 0;
        while (true) {
            if (i2 >= dataSender.pending.size()) {
                contains = found;
                break;
            }
            Packet packet = (Packet) dataSender.pending.elementAt(i2);
            if ((packet instanceof GamePacket) && ((GamePacket) packet).type == i) {
                contains = true;
                break;
            }
            i2++;
        }
        return contains;
    }
}
