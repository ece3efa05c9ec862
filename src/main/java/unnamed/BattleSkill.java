/*
 * Describes one battle skill and decodes it from a binary stream. readSkill reads a fixed header,
 * then a counted list of level entries, each with effect triples and target booleans. It resolves
 * the skill's WazaData by hash id through a chain of lookups and builds the result with the
 * five-argument constructor, then fills the remaining fields. The other constructors chain down to
 * that same constructor, so skillInfo must be non-null on every path. The query methods test bits
 * of flags, effectFlags and targetFlags through CoreUtil.testBit.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public class BattleSkill {
    public int category;
    public byte flags;
    public boolean isEnabled;
    public boolean hasLevelTenEffect;
    public boolean keepsItem;
    public String name;
    public boolean isSpecialSkill;
    public boolean hasNoEffects;
    /**
     * One byte per level entry, taken from that entry's first type byte; null when the skill was
     * read without effects, like the other effect arrays.
     */
    public byte[] effectFlags;
    /**
     * Indexed [entry][k]: as filled by readSkill, effectIds, effectDamages and effectLevels hold
     * the k-th triple of the same entry, so their inner arrays share a length.
     */
    public int[][] effectIds;
    public int[][] effectDamages;
    public int[][] effectLevels;
    public byte[] effectTypes;
    /**
     * Target booleans per entry; an entry whose list length was zero keeps a null slot rather than
     * an empty array.
     */
    public boolean[][] effectTargets;
    /**
     * Stays -1 only when the no-argument constructor is used.
     */
    public short slot = -1;
    public int skillCode;
    public WazaData skillInfo;
    /**
     * Each entry's level index in read order; null when built through the Player-based
     * constructors.
     */
    public int[] levels;
    public int cooldown;
    /**
     * Starts as skillInfo.chargeCount, but readSkill overwrites it with the cost byte from the
     * stream.
     */
    public int costPoints;
    public int kind;
    public Unit skillRef;
    public Unit skillDef;
    public Actor parentSlot;
    public Actor[] childSlots;
    public int chargeCount;
    public int actionCount;
    public int sourceIndex;
    public boolean isSpecial;
    public boolean noMessage;
    public String skillName;
    public Unit itemRef;
    public byte[] targetFlags;
    public byte[] aux;
    /**
     * After readSkill these are the same array objects as the effect arrays, so a write through
     * either name shows through the other.
     */
    public int[][] hitLists, damageLists, extraLists;

    public BattleSkill(){

    }
    /**
     * Base constructor that the others reach; reading skillInfo.chargeCount means a null skillInfo
     * throws NullPointerException.
     */
    public BattleSkill( short slot, int skillCode, WazaData skillInfo, int[] maxLevelTable, int cooldown ) {
        this.skillCode = skillCode;
        this.skillInfo = skillInfo;
        this.levels = maxLevelTable;
        this.cooldown = cooldown;
        this.costPoints = skillInfo.chargeCount;
        this.slot = slot;
    }
    /**
     * Wraps the single target in a one-element array and goes through the WazaData constructor
     * with skill 100 from SkillList.defaults, then sets kind to 3 and keeps the reference unit.
     */
    public BattleSkill(short slot, Player skillOwner, Unit skillReference, Player targetOverride, int maxLevel) {
        this( slot, skillOwner, SkillList.defaults.getSkill(100), (new Player[] { targetOverride }), maxLevel);
        this.kind = 3;
        this.skillRef = skillReference;
    }
    /**
     * Takes the WazaData from the item unit's getWazaItem().waza and also keeps the unit in
     * skillDef.
     */
    public BattleSkill(short slot, Player hudSlot, Unit skillItem, Actor[] child_attackers, int amount) {
        this( slot, hudSlot, skillItem.getWazaItem().waza, child_attackers, amount);
        this.skillDef = skillItem;
    }
    /**
     * Uses the owner's hudIndex as skillCode, passes no level table and treats amount as the
     * cooldown, then records the owner and its child actors.
     */
    public BattleSkill(short slot, Player hudSlot, WazaData skillItem, Actor[] child_attackers, int amount ) {
        this( slot, hudSlot.hudIndex, skillItem, ( int[]) null, amount);
        this.parentSlot = hudSlot;
        this.childSlots = child_attackers;
    }
    /**
     * Fields are read in a fixed order, and every entry is consumed whether or not hasEffects is
     * set, so the stream stays aligned for what follows. IoUtil.expectEndMarker checks each entry
     * and the whole record. Throws RuntimeException naming the hash id when no lookup finds the
     * skill.
     */
    static BattleSkill readSkill(DataInputStream dis, WazaData[] advanced) throws IOException{

        // Header starts with an ignored flag, the skill code, the hash id used for the lookup and
        // an ignored int.
        dis.readBoolean();
        int skillCode =  dis.readInt();
        int hashId =  dis.readInt();
        dis.readInt();

        short slot =  dis.readShort();
        int category = dis.readUnsignedByte();
        byte fullMask = dis.readByte();
        int cooldown = dis.readInt();
        boolean hasEffects = dis.readBoolean();
        int costPoints = dis.readUnsignedByte();
        boolean isEnabled = dis.readBoolean();
        String name = IoUtil.readString(dis);
        // Any non-zero byte counts as true.
        boolean keepItem = dis.readUnsignedByte() != 0;
        // This second string is read only to move past it.
        IoUtil.readString(dis);
        // Unsigned, so 0 to 255 entries; with 0 the loop is skipped and every per-entry array
        // comes out empty.
        int mapSize = dis.readUnsignedByte();//mapping size

        byte[] effectFlags = null;
        byte[] effectTypes = null;

        int[] max_levels = new int[mapSize];
        int[][] effectIds = null;
        int[][] effectDamages = null;
        int[][] effectLevels = null;
        boolean[][] effectTargets = new boolean[mapSize][];
        if( hasEffects ) {
            effectIds = new int[mapSize][];
            effectDamages = new int[mapSize][];
            effectLevels = new int[mapSize][];
            effectFlags = new byte[mapSize];
            effectTypes = new byte[mapSize];
        }
        boolean hasLevelTenEffect = false;

        int mapIndex = 0;
        for( int i = 0; i < mapSize; i ++ ){
            // Each entry starts with an ignored flag and its level index.
            dis.readBoolean();
            int levelIndex = dis.readInt();

            int[] tmp_list = null;
            int[] tmpDamage = null;
            int[] tmpLevel = null;

            // Triples are read even when hasEffects is false and then dropped, because the stream
            // still contains them.
            int level_gate_length = dis.readUnsignedByte();
            if( hasEffects ) {
                tmp_list = new int[level_gate_length];
                tmpDamage = new int[level_gate_length];
                tmpLevel = new int[level_gate_length];
            }
            for (int k = 0; k < level_gate_length; k++) {
                int kouka = dis.readUnsignedShort();
                int damage = dis.readInt();
                int skillLv =  dis.readUnsignedByte();
                System.out.println("kouka :"+kouka+" , damage:"+damage+", skillLv:"+skillLv+" , keepItem:"+keepItem);

                if( hasEffects ) {
                    tmp_list[k] = kouka;
                    tmpDamage[k] = damage;
                    tmpLevel[k] = skillLv;
                }
            }
            // The first type byte becomes effectFlags (and so targetFlags), the second
            // effectTypes.
            byte __type = dis.readByte();
            byte tTyp =  dis.readByte();
            int listLength = dis.readUnsignedByte();
            if( listLength > 0 ){
                effectTargets[i] = new boolean[listLength];

                for (int k = 0; k < listLength; k++) {
                    effectTargets[i][k] = dis.readBoolean();
                }
            }
            IoUtil.expectEndMarker(dis);
            // mapIndex advances in step with i, so entry i always lands at index i.
            max_levels[ mapIndex ] = levelIndex;
            // When hasEffects is false tmp_list is null here, so the level ten check is skipped.
            if( levelIndex == skillCode && tmp_list != null ){
                // Example: with skillCode 7, an entry with level index 7 and ids {3, 10} sets
                // hasLevelTenEffect; the same ids under level index 8 do not.
                for(int i3 : tmp_list){
                    if( i3 == 10 ){
                        hasLevelTenEffect = true;
                    }
                }
            }

            if( hasEffects ) {
                effectFlags[mapIndex] = __type;
                effectIds[mapIndex] = tmp_list;
                effectDamages[mapIndex] = tmpDamage;
                effectLevels[mapIndex] = tmpLevel;
                effectTypes[mapIndex] = tTyp;
            }
            mapIndex ++ ;
        }

        IoUtil.expectEndMarker(dis);

        if( mapIndex != mapSize ) {
            Player[] array2 =  new Player[ mapIndex ];
            System.arraycopy(null, 0, array2, 0, mapIndex);
        }

        // with bit 1 of the mask set the given items are searched first, then the registries
        WazaData skillInfo = null;
        if( CoreUtil.testBit( fullMask, 1) ){
            skillInfo = WazaData.findById( advanced, hashId );
        }
        if( skillInfo == null ){
            skillInfo = SkillList.defaults.findSkill( hashId );
        }
        if( skillInfo == null ){
            skillInfo = SkillList.empty.findSkill( hashId );
        }
        if( skillInfo == null ){
            skillInfo = SkillList.shared.findSkill( hashId );
        }
        // The given array is tried again here, so it is still searched when bit 1 is clear.
        if( skillInfo == null ){
            skillInfo = WazaData.findById( advanced, hashId );
        }
        if( skillInfo == null ){
            skillInfo = SkillList.fallback.findSkill( hashId );
        }

        if( skillInfo == null  ){
            throw new RuntimeException( hashId + ":NoSuchSkillId" );

        }

        // The base constructor sets costPoints from skillInfo; the stream value replaces it below.
        BattleSkill info = new BattleSkill( slot, skillCode, skillInfo, max_levels, cooldown );

        if( hasEffects ) {
            info.effectIds = effectIds;
            info.effectDamages = effectDamages;
            info.effectLevels = effectLevels;

            info.effectFlags = effectFlags;
            info.effectTypes = effectTypes;
            // Battle2 hands the same lists to the skill's WazaAction under these names
            info.hitLists = effectIds;
            info.damageLists = effectDamages;
            info.extraLists = effectLevels;
            info.targetFlags = effectFlags;
            info.aux = effectTypes;
        }
        // Callers can tell from this flag that the effect arrays and their aliases are null.
        info.hasNoEffects = !hasEffects;

        info.costPoints = costPoints;
        info.category = category;
        info.flags = fullMask;

        info.effectTargets = effectTargets;
        info.isEnabled = isEnabled;
        info.name = name;
        info.keepsItem = keepItem;

        info.hasLevelTenEffect = hasLevelTenEffect;
        return info;
    }
    public boolean hasEffectFlag( int i ){
        // Needs effects to have been read: effectFlags is null otherwise, and indexing it throws
        // NullPointerException.
        return CoreUtil.testBit( effectFlags[i], 2 );
    }
    /**
     * Reads bit 5 of the header mask, not the isSpecial field of the same name.
     */
    public boolean isSpecial(){
        return CoreUtil.testBit( flags, 5);
    }

    /**
     * Tests the same bit 1 that makes readSkill search the given WazaData array first.
     */
    public boolean isActive(){
        return CoreUtil.testBit( flags, 1);
    }

    public boolean isEnabled(){
        return isEnabled;
    }

    /**
     * targetFlags is the same array as effectFlags, so this gives the same answer as hasEffectFlag
     * for the same index.
     */
    public boolean isSkipped(int i){
        return CoreUtil.testBit( targetFlags[i], 2);
    }
}
