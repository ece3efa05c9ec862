/*
 * Holds a growable array of WazaData records whose live count is size, with spare capacity allowed
 * beyond it. A list is normally built from a binary WAZA resource and then patched in place,
 * either from a second binary file of skill details or from a CSV stats table; both match records
 * by id and update every record with that id. Lookups are linear scans by id, and lists can also
 * be read from a DataInput with extra headroom for later add calls. Any failure while loading
 * through the resource constructors ends the program through Diagnostics.fatalExit.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

public class SkillList {

    /**
     * Backing array; only indices below size hold live entries, and slots past size may be null.
     */
    public WazaData[] skills;
    public int size;
    public static Vector pending = new Vector();
    public static SkillList empty = new SkillList();
    public static SkillList shared = new SkillList();
    public static boolean initialized;
    public static SkillList none;
    public static SkillList fallback;
    public static SkillList defaults;
    public static Vector listeners = new Vector();
    public static boolean dirty;
    public static int loadedCount;
    public static int[] levels = CoreUtil.emptyInts;
    public static int[] costs = CoreUtil.emptyInts;
    public static byte[] rawData;
    public static int nextId = 1;
    /**
     * Initialised after nextId, so it starts as 1.
     */
    public static int firstId = nextId;
    public static int[] indexTable;

    static {
        // Built from an empty array, so its size and capacity are both 0.
        none = new SkillList(new WazaData[0]);
    }

    public SkillList() {
        this.skills = new WazaData[0];
        this.size = 0;
    }

    public SkillList(ResourceSource resources, String baseName, String fallbackName) {
        // Base records must load before updates, since updates only touch records already present;
        // garbage collection runs after each step.
        try {
            loadSkills(resources, baseName);
            GameThread.runGarbageCollection();
            loadSkillUpdates(resources, fallbackName);
            GameThread.runGarbageCollection();
        } catch (Exception e) {
            Diagnostics.fatalExit(MessageUtils.getText(50), e);
        }
    }

    SkillList(WazaData[] skills) {
        int len = skills.length;
        this.skills = new WazaData[len];
        // Copies the array, so later writes to the caller's array do not change this list; the
        // WazaData objects themselves are shared.
        System.arraycopy(skills, 0, this.skills, 0, len);
        this.size = len;
    }

    public SkillList(ResourceSource resources, String fallbackName, String statsName, int useUpdates) {
        try {
            // Stats come from a CSV table here rather than from the binary update file.
            loadSkills(resources, fallbackName);
            loadSkillStats(resources, statsName);
        } catch (Exception e) {
            Diagnostics.fatalExit(MessageUtils.getText(51), e);
        }
    }

    public void add(WazaData skill) {
        // Uses spare capacity when there is any; otherwise the list is rebuilt with room for size
        // + 4 entries, so a full list of 8 grows to 12.
        if (this.skills.length > this.size) {
            this.skills[this.size] = skill;
        } else {
            this.skills = (WazaData[]) CoreUtil.appendTo(new WazaData[this.size + 4], this.skills, skill);
        }
        this.size++;
    }

    private void loadSkillUpdates(ResourceSource resources, String resourceName) throws IOException {
        // One scratch record is reused for every entry, which is why its fields are copied onto
        // matches instead of storing the record itself.
        WazaData work = new WazaData();
        DataInputStream i = resources.openDataStream(resourceName);
        try {
            // The 12 header bytes are skipped unread; the entry count follows.
            i.skipBytes(12);
            int numUTF = i.readInt();
            for (int readCount = 0; readCount < numUTF; readCount++) {
                WazaData.readWazaDetail(work, i);
                int matchCount = 0;
                // Every skill sharing the id is updated, not just the first one; entries with
                // no match are ignored.
                for (int j = 0; j < this.size; j++) {
                    WazaData existing = this.skills[j];
                    if (existing.id == work.id) {
                        matchCount++;
                        existing.hitDelay = work.hitDelay;
                        existing.soundStart = work.soundStart;
                        existing.endDelay = work.endDelay;
                        existing.soundEnd = work.soundEnd;
                        existing.chargeCountA = work.chargeCountA;
                        existing.chargeCountB = work.chargeCountB;
                        existing.chargeDelay = work.chargeDelay;
                        existing.chargeValue = work.chargeValue;
                        existing.chargeName = work.chargeName;
                        existing.displayName = work.displayName;
                        existing.effectRef = work.effectRef;
                        existing.repeatDelay = work.repeatDelay;
                        existing.description = work.description;
                        existing.effectRefAlt = work.effectRefAlt;
                        existing.finalDelay = work.finalDelay;
                        existing.soundDelay = work.soundDelay;
                        existing.chargeMode = work.chargeMode;
                        existing.category = work.category;
                        existing.subCategory = work.subCategory;
                    }
                }
            }
            // Any byte left after the last entry fails the load with EOFException, which the
            // constructor turns into a fatal exit.
            if (i.read() >= 0) {
                throw new EOFException();
            }
        } finally {
            i.close();
        }
    }

    /**
     * Linear scan over live entries that returns the first match, or null.
     */
    public WazaData findSkill(int id) {
        int len = this.size;
        for (int i = 0; i < len; i++) {
            if (this.skills[i].id == id) {
                return this.skills[i];
            }
        }
        return null;
    }

    public WazaData getSkill(int id) {
        WazaData result = findSkill(id);
        if (result == null) {
            // Unlike findSkill, a missing id is an error, reported as id:NoSuchSkillId.
            throw new RuntimeException(id + ":NoSuchSkillId");
        }
        return result;
    }

    public void clear() {
        this.size = 0;
        // Slots are nulled but the array keeps its capacity.
        CoreUtil.clearRange(this.skills, 0, this.skills.length);
    }

    // Rows with at least 17 columns use the newer table layout.
    public void loadSkillStats(ResourceSource resources, String resourceName) {
        // Each CSV row names a skill id in column 0; rows whose id matches nothing are ignored,
        // and every matching record is overwritten.
        EffectManager ef = EffectManager.instance;
        SoundBank snd = SoundBank.INSTANCE;
        TextTable str = TextTable.instance;
        CsvTable csv = new CsvTable(resources, resourceName, 0);
        while (csv.nextRow()) {
            int skillId = csv.intValueAt(0);
            int matchCount = 0;
            for (int i = 0; i < this.size; i++) {
                WazaData data = this.skills[i];
                if (data.id == skillId) {
                    matchCount++;
                    // Rows of 17 or more columns use the newer layout, which also sets category
                    // and subcategory and leaves effectRef untouched; shorter rows are read in the
                    // older layout.
                    if (csv.values.length >= 17) {
                        data.hitDelay = csv.intValueAt(3);
                        data.soundStart = snd.getClip(csv.valueAt(4));
                        data.endDelay = csv.intValueAt(5);
                        data.soundEnd = snd.getClip(csv.valueAt(6));
                        data.chargeCountA = csv.intValueAt(7);
                        data.chargeCountB = csv.intValueAt(8);
                        // Newer rows store this delay in units of 100, so a cell of 5 becomes 500;
                        // older rows use the cell as is.
                        data.chargeDelay = csv.intValueAt(9) * 100;
                        data.chargeValue = csv.intValueAt(10);
                        data.chargeName = csv.valueAt(11);
                        data.repeatDelay = csv.intValueAt(13);
                        data.finalDelay = csv.intValueAt(15);
                        data.chargeMode = csv.intValueAt(16);
                        // soundDelay starts equal to finalDelay, so later changes can be undone
                        // from it.
                        data.soundDelay = data.finalDelay;
                        data.description = "";
                        // The shown name is looked up in the text table by chargeName.
                        data.displayName = str.lookup(data.chargeName);
                        data.category = csv.intValueAt(1);
                        data.subCategory = csv.intValueAt(2);
                    } else {
                        data.chargeName = csv.valueAt(9);
                        data.displayName = str.lookup(data.chargeName);
                        data.effectRef = ef.getEffectById(csv.intValueAt(10));
                        // Older rows carry no start sound or hit delay, so both are reset.
                        data.soundStart = null;
                        data.hitDelay = 0;
                        data.repeatDelay = csv.intValueAt(11);
                        data.description = "";
                        data.effectRefAlt = ef.getEffectById(csv.intValueAt(12));
                        data.soundEnd = snd.getClip(csv.valueAt(4));
                        data.endDelay = csv.intValueAt(3);
                        data.finalDelay = csv.intValueAt(13);
                        data.soundDelay = csv.intValueAt(13);
                        data.chargeCountA = csv.intValueAt(5);
                        data.chargeCountB = csv.intValueAt(6);
                        data.chargeDelay = csv.intValueAt(7) * 1;
                        data.chargeValue = csv.intValueAt(8);
                    }
                }
            }
        }
    }

    void loadSkills(ResourceSource resources, String resourceName) throws IOException {
        DataInputStream i = resources.openDataStream(resourceName);
        try {
            // The stream must start with the WAZA tag; the version read next is passed to every
            // record reader.
            IoUtils2.expectMagic(i, "WAZA");
            final int version = i.readInt();
            i.skipBytes(4);
            final int numUTF = i.readInt();
            this.skills = new WazaData[numUTF];
            // size stays 0 until every record and the end check succeed, so a failed load leaves
            // no partial entries visible.
            this.size = 0;
            for (int j = 0; j < numUTF; ++j) {
                final WazaData skill = WazaData.readWaza(i, false, version);
                this.skills[j] = skill;
            }
            if (i.read() >= 0) {
                throw new EOFException();
            }
            this.size = numUTF;
        } finally {
            i.close();
        }
    }

    /**
     * index must be below size; the last entry is simply cleared, and any other is closed up by
     * CoreUtil.removeAt.
     */
    public void removeElementAt(int index) {
        if (index == this.size - 1) {
            this.skills[index] = null;
        } else {
            CoreUtil.removeAt(this.skills, 0, this.size, index);
        }
        this.size--;
    }

    public void readSkills(DataInput i) throws IOException {

        // The count is an unsigned byte, 0 to 255; four extra slots let add append without
        // regrowing.
        int numUTF = i.readUnsignedByte();
        this.skills = new WazaData[numUTF + 4];
        this.size = 0;
        for (int j = 0; j < numUTF; ++j) {
            final WazaData skill = WazaData.readWazaFull(i);
            this.skills[j] = skill;
        }
        this.size = numUTF;
    }

    public void readSkillsExtended(DataInput i) throws IOException {

        // Same layout as readSkills, but each record is read together with its state.
        int numUTF = i.readUnsignedByte();
        this.skills = new WazaData[numUTF + 4];
        this.size = 0;
        for (int j = 0; j < numUTF; ++j) {
            final WazaData skill = WazaData.readWazaWithState(i);
            this.skills[j] = skill;
        }
        this.size = numUTF;
    }
}
