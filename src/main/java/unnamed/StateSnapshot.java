/*
 * Holds status values with their limits, plus item ids and counts. copyFrom copies one snapshot's
 * contents into another, and toDisplayString turns the values and limits into lines of text.
 */
package unnamed;

/**
 * A copyable set of status values and their limits.
 */
public class StateSnapshot {
    public boolean enabled;

    public int mode;
    /**
     * Level starts at 1 and both rank bounds start at 999; every other number starts at 0.
     */
    public int level = 1;
    public int luck;
    public int attack;
    public int defense;
    public int speed;
    public int agility;
    public int maxHp;
    public int minRank = 999;
    public int maxRank = 999;
    public int magic;
    public int spirit;
    public int rankA;
    public int rankB;

    /**
     * itemIds and itemCounts share the length DifficultyTable.statusCount, so the last loop in
     * copyFrom can walk both with one index.
     */
    public final int[] itemIds = new int[DifficultyTable.statusCount];

    public int extraA;
    public int extraB;
    public int extraC;

    public final int[] statValues = new int[9];
    public final int[] bonusValues = new int[3];
    public final int[] statLimits = new int[9];
    public final int[] bonusLimits = new int[3];
    public final int[] itemCounts = new int[DifficultyTable.statusCount];

    /**
     * Copies all fields except enabled from the given snapshot into this one.
     */
    public void copyFrom(StateSnapshot other) {
        // The arrays are final, so their values are written element by element into this
        // snapshot's own arrays, and the two objects never share an array.
        mode = other.mode;
        
        level = other.level;
        luck = other.luck;
        attack = other.attack;
        speed = other.speed;
        agility = other.agility;
        maxHp = other.maxHp;
        defense = other.defense;
        minRank = other.minRank;
        maxRank = other.maxRank;
        extraC = other.extraC;
        
        magic = other.magic;
        spirit = other.spirit;
        extraA = other.extraA;
        extraB = other.extraB;
        rankA = other.rankA;
        rankB = other.rankB;
        
        // statValues and statLimits both have 9 entries, and the bonus pair both have 3, so one
        // index serves each pair.
        for (int i = 0; i < statValues.length; i++) {
            statValues[i] = other.statValues[i];
            statLimits[i] = other.statLimits[i];
        }
        
        for (int i = 0; i < bonusValues.length; i++) {
            bonusValues[i] = other.bonusValues[i];
            bonusLimits[i] = other.bonusLimits[i];
        }
        
        for (int i = 0; i < itemCounts.length; i++) {
            itemCounts[i] = other.itemCounts[i];
            itemIds[i] = other.itemIds[i];
        }
    }

    /**
     * Returns a multi-line display string of the bonus and stat values and their limits.
     */
    public String toDisplayString() {
        // The output has 26 lines, each ending in a newline: header message 0x89, three current
        // bonus lines, three bonus limit lines, header message 0x8a, nine current stat lines and
        // nine stat limit lines. DifficultyTable.instance must hold at least three optionLabels
        // and nine statusLabelsA.
        String nowStr = MessageUtils.getText(0x8b);
        String maxStr = MessageUtils.getText(0x8c);

        String result = MessageUtils.getText(0x89) + "\n";

        for (int i = 0; i < bonusValues.length; i++) {
            result = result + DifficultyTable.instance.optionLabels[i] + nowStr + bonusValues[i] + "\n";
        }

        for (int i = 0; i < bonusLimits.length; i++) {
            result = result + DifficultyTable.instance.optionLabels[i] + maxStr + bonusLimits[i] + "\n";
        }

        result = result + MessageUtils.getText(0x8a) + "\n";

        for (int i = 0; i < statValues.length; i++) {
            result = result + DifficultyTable.instance.statusLabelsA[i] + nowStr + statValues[i] + "\n";
        }

        for (int i = 0; i < statLimits.length; i++) {
            result = result + DifficultyTable.instance.statusLabelsA[i] + maxStr + statLimits[i] + "\n";
        }

        return result;
    }
}
