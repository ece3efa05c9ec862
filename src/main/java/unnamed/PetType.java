/*
 * Data record for one pet species, filled by load from one row of a CsvTable. Name, category,
 * description and moves are read by column name. The stat blocks, evolve levels, skills and flags
 * are read by fixed column index, so the table's column order is part of its format. Up to four
 * move columns are read, and a missing one reads as -1.
 */
package unnamed;

public class PetType
{
    /**
     * Category labels; load stores the position of the row's category string in this array as
     * category.
     */
    static final String[] CATEGORY_NAMES;
    public int id;
    public String name;
    public byte category;
    public int[] moveIds;
    public String description;
    public float[][] statRates;
    public short[] baseStats;
    public short[] levelStats;
    public short[] evolveLevels;
    public byte[] skillIds;
    public byte[] passiveIds;
    public byte[] learnLevels;
    public byte rareFlag;
    public byte flagTwo;
    
    public void load(final CsvTable table) {
        this.id = table.getInt("\u7a2e\u5225ID");
        this.name = table.getString("\u7a2e\u5225\u540d");
        this.category = (byte)CoreUtil.requireIndexOf(PetType.CATEGORY_NAMES, 0, PetType.CATEGORY_NAMES.length, table.getString("\u5206\u985e"));
        this.description = table.getString("\u8aac\u660e");
        final int[] array = new int[4];
        int n = 0;
        for (int i = 0; i < 4; ++i) {
            // An absent move column yields -1 and is not counted in n.
            array[i] = table.getIntOr("\u308f\u3056" + (i + 1), -1);
            if (array[i] >= 0) {
                ++n;
            }
        }
        // moveIds is as long as the number of nonnegative move values, filled from the front of
        // array.
        this.moveIds = new int[n];
        for (int j = 0; j < this.moveIds.length; ++j) {
            this.moveIds[j] = array[j];
        }
        this.baseStats = new short[9];
        this.statRates = new float[4][];
        for (int k = 0; k < this.statRates.length; ++k) {
            this.statRates[k] = new float[9];
        }
        this.evolveLevels = new short[4];
        this.skillIds = new byte[9];
        this.passiveIds = new byte[3];
        // The loop at 254 writes nine entries, so a statusCount below 9 throws
        // ArrayIndexOutOfBoundsException.
        this.learnLevels = new byte[DifficultyTable.statusCount];
        this.levelStats = new short[5];
        // column index, advanced across the stat blocks starting at column 8
        int n2 = 8;
        int stat = 0;
        while (stat < 9) {
            this.baseStats[stat] = (short)table.intValueAt(n2);
            ++stat;
            ++n2;
        }
        for (int n3 = 0; n3 < 4; ++n3) {
            int col = 0;
            while (col < 9) {
                this.statRates[n3][col] = table.floatValueAt(n2);
                ++col;
                ++n2;
            }
        }
        // Slot 0 is fixed at 0; the remaining three evolve levels come from columns 53-55.
        this.evolveLevels[0] = 0;
        this.evolveLevels[1] = (short)table.intValueAt(53);
        this.evolveLevels[2] = (short)table.intValueAt(54);
        this.evolveLevels[3] = (short)table.intValueAt(55);
        this.levelStats[0] = (short)table.intValueAt(56);
        this.levelStats[1] = (short)table.intValueAt(57);
        this.levelStats[2] = (short)table.intValueAt(58);
        this.levelStats[3] = (short)table.intValueAt(59);
        this.levelStats[4] = (short)table.intValueAt(60);
        // Skills come from columns 61-69, passives from 70-72 and learn levels from 73-81. The
        // byte casts keep only the low 8 bits of each value.
        for (int l = 0; l < 9; ++l) {
            this.skillIds[l] = (byte)table.intValueAt(l + 61);
        }
        for (int n4 = 0; n4 < 3; ++n4) {
            this.passiveIds[n4] = (byte)table.intValueAt(n4 + 70);
        }
        for (int m = 0; m < 9; ++m) {
            this.learnLevels[m] = (byte)table.intValueAt(m + 73);
        }
        this.rareFlag = (byte)table.intValueAt(82);
        this.flagTwo = (byte)table.intValueAt(83);
    }
    
    static {
        CATEGORY_NAMES = new String[] { "", "獣", "魚", "鳥", "魔族", "甲竜蟲", "カエルム", "その他" };
    }
}
