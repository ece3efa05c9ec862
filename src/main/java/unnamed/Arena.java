/*
 * Keeps one shared arena record, built by create and returned by getInstance, which throws until
 * create has run. The core fields (id, level, count, value, kind, flags) come in through setCore,
 * directly or via setData, and go out in that same order through save. load fills the rest from a
 * big-endian DataInputStream: fixed fields, an optional reward block with parallel entry arrays
 * and an optional extra block. After an end marker, load credits the reward count as bag coins;
 * getWins, getLosses and getRank return count, value and flags.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public class Arena
{
    /**
     * Null until create runs; isCreated lets callers test for it before getInstance, which would
     * throw.
     */
    public static Arena instance;
    public int mode;
    private int id;
    private byte level;
    private int count;
    private short value;
    private byte kind;
    private byte flags;
    private byte category;
    /**
     * load replaces this only when the short it reads is non-zero, so a zero in the stream keeps
     * the earlier value.
     */
    private short stat;
    private int padding;
    private short ratio;
    private int extra;
    public byte tier;
    private int rewardId;
    private int rewardCount;
    /**
     * entryCount, entryValues and entryKinds are set only by load when its reward block is
     * present; until then both arrays are null and getEntryKind or getEntryValue fails for any
     * index.
     */
    private byte entryCount;
    private int[] entryValues;
    private int[] entryKinds;
    public int subId;
    public int subValue;
    /**
     * Count byte read by load; the four extra fields below are read only when it is non-zero,
     * while readExtra reads the same four fields (unsigned byte, unsigned short, unsigned byte,
     * unsigned short) with no count at all.
     */
    public int extraCount;
    public int extraType;
    public int extraValue;
    public int extraFlag;
    public int extraStat;
    private int typeId;
    private Vector3 position;
    public int fieldId;
    /** スクリプトが選んだ番号（スクリプト命令 1179 で書き、1180 で読む） */
    public int selected;
    String label;
    
    private Arena() {
        this.label = "";
        this.init();
    }
    
    /**
     * Repeated calls keep the first instance, so state already set on it survives.
     */
    public static void create() {
        if (Arena.instance == null) {
            Arena.instance = new Arena();
        }
    }
    
    public static boolean isCreated() {
        return Arena.instance != null;
    }
    
    public static Arena getInstance() {
        if (Arena.instance == null) {
            throw new NullPointerException("Arena instance null");
        }
        return Arena.instance;
    }
    
    /**
     * Apart from fieldId, ratio, stat, category and extra, the arguments go to setCore with n as
     * the id; padding, reward and entry data are left as they are.
     */
    public void setData(final int fieldId, final int n, final int level, final int count, final int value, final byte kind, final int flags, final short ratio, final short stat, final int extra, final byte category) {
        this.fieldId = fieldId;
        this.ratio = ratio;
        this.stat = stat;
        this.category = category;
        this.stat = stat;
        this.extra = extra;
        this.setCore(n, level, count, value, kind, flags);
    }
    
    public void setPosition(final int typeId, final Vector3 position) {
        this.typeId = typeId;
        this.position = position;
    }
    
    public void readExtra(final DataInputStream dataInputStream) throws IOException {
        this.extraType = dataInputStream.readUnsignedByte();
        this.extraValue = dataInputStream.readUnsignedShort();
        this.extraFlag = dataInputStream.readUnsignedByte();
        this.extraStat = dataInputStream.readUnsignedShort();
    }
    
    /**
     * Writes the core fields in setCore's argument order, so a reader must take them back as int,
     * byte, int, short, byte, byte.
     */
    public Result save(final ActionLog actionLog) {
        actionLog.writeInt(this.id);
        actionLog.writeByte(this.level);
        actionLog.writeInt(this.count);
        actionLog.writeShort(this.value);
        actionLog.writeByte(this.kind);
        actionLog.writeByte(this.flags);
        return new Result();
    }
    
    /**
     * The narrowing casts keep only the low bits: n = 300 stores level 44, and n3 = 70000 stores
     * value 4464.
     */
    public void setCore(final int id, final int n, final int n2, final int n3, final int n4, final int n5) {
        this.id = id;
        this.level = (byte)n;
        this.count = n2;
        this.value = (short)n3;
        this.kind = (byte)n4;
        this.flags = (byte)n5;
    }
    
    public int getEntryKind(final int n) {
        return this.entryKinds[n];
    }
    
    public int getEntryValue(final int n) {
        return this.entryValues[n];
    }
    
    /**
     * Stream order: category byte, fieldId int, padding int, extra int, stat short, ratio short, a
     * reward-presence byte, then the two optional blocks.
     */
    public void load(final DataInputStream dataInputStream) throws IOException {
        int rewardCoins = 0;
        this.category = dataInputStream.readByte();
        this.fieldId = dataInputStream.readInt();
        this.padding = dataInputStream.readInt();
        this.extra = dataInputStream.readInt();
        final short short1 = dataInputStream.readShort();
        if (short1 != 0) {
            this.stat = short1;
        }
        this.ratio = dataInputStream.readShort();
        // The presence byte is signed, so only 1 to 127 enable the reward block; 0, or any byte of
        // 128 and above, skips it.
        if (dataInputStream.readByte() > 0) {
            this.subId = dataInputStream.readInt();
            this.subValue = dataInputStream.readShort();
            this.rewardId = dataInputStream.readInt();
            this.rewardCount = dataInputStream.readInt();
            rewardCoins = this.rewardCount;
            // The count is a signed byte, and each entry after it is an int value followed by a
            // one-byte kind.
            this.entryKinds = new int[this.entryCount = dataInputStream.readByte()];
            this.entryValues = new int[this.entryCount];
            for (byte b = 0; b < this.entryCount; ++b) {
                this.entryValues[b] = dataInputStream.readInt();
                this.entryKinds[b] = dataInputStream.readByte();
            }
        }
        // Unlike the presence byte above, this count is read unsigned, so any non-zero byte brings
        // in the extra block.
        if ((this.extraCount = dataInputStream.readUnsignedByte()) > 0) {
            this.extraType = dataInputStream.readUnsignedByte();
            this.extraValue = dataInputStream.readUnsignedShort();
            this.extraFlag = dataInputStream.readUnsignedByte();
            this.extraStat = dataInputStream.readUnsignedShort();
        }
        // Comes before the coin credit, so if the end-marker check throws, no coins are added.
        IoUtil.expectEndMarker(dataInputStream);
        // Each load adds the reward count read in this load as coins; without a reward block nothing is added.
        PlayerInventory.current.addBagCoins(rewardCoins);
    }
    
    public int getMode() {
        return this.mode;
    }

    public int getWins() {
        return this.count;
    }

    public int getLosses() {
        return this.value;
    }

    public int getRank() {
        return this.flags;
    }

    public int getTypeId() {
        return this.typeId;
    }
    
    public Vector3 getPosition() {
        return this.position;
    }
    
    public int getId() {
        return this.id;
    }
    
    public byte getLevel() {
        return this.level;
    }
    
    public byte getKind() {
        return this.kind;
    }
    
    public int getCategory() {
        return this.category;
    }
    
    public int getStat() {
        return this.stat;
    }
    
    public int getRatio() {
        return this.ratio;
    }
    
    public int getPadding() {
        return this.padding;
    }
    
    public int getExtra() {
        return this.extra;
    }
    
    public int getRewardId() {
        return this.rewardId;
    }
    
    public int getRewardCount() {
        return this.rewardCount;
    }
    
    public int getEntryCount() {
        return this.entryCount;
    }
    
    /**
     * Zeroes most fields and gives typeId and position fixed defaults; value, fieldId, the entry
     * arrays and the sub and extra fields keep whatever they held.
     */
    public void init() {
        this.id = 0;
        this.level = 0;
        this.count = 0;
        this.kind = 0;
        this.flags = 0;
        this.category = 0;
        this.stat = 0;
        this.ratio = 0;
        this.extra = 0;
        this.rewardId = 0;
        this.rewardCount = 0;
        this.padding = 0;
        this.mode = 0;
        this.typeId = 10962;
        this.position = new Vector3(75.87f, 6.2f, 108.13f);
    }
    
    static {
        Arena.instance = null;
    }
}
