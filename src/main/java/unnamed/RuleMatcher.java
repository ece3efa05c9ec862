/*
 * Turns a rule string into parallel arrays, one slot per '&'-separated rule, then evaluates those
 * rules against quest state held by QuestManager. parse() must run before evaluate() or matches(),
 * because the arrays stay null until then. matches() combines an optional id requirement, an
 * optional uid requirement, the rule evaluation and a name check. matchesName() applies only the
 * id and name checks.
 */
package unnamed;

public final class RuleMatcher {

    final RuleTable owner;

    /**
     * When zero, any value from IoUtil.getLowWord() is accepted; otherwise the two must be equal.
     */
    private int requiredId;

    private String name;

    /**
     * Number of parsed rules; evaluate() reads only this many slots of the arrays below.
     */
    public int ruleCount;

    /**
     * For FLG rules this is the flag id; for CNT rules it is the counter id taken from the digits
     * before the operator. Byte.parseByte throws NumberFormatException for ids outside -128 to
     * 127.
     */
    private byte[] flagIds;

    /**
     * Holds the value the FLG bit test must return for the rule to pass: true for a plain rule,
     * false when the rule had a leading '!'.
     */
    private boolean[] negated;

    /**
     * Comparison character for CNT rules: '=', '<', '>' or '!' (not equal).
     */
    private char[] operators;

    /**
     * The bit argument for FLG rules, or the value a counter is compared with for CNT rules; both
     * are parsed as short.
     */
    private short[] flagValues;

    /**
     * 0 for FLG and 1 for CNT. Any other prefix leaves every slot at its default of 0, so the rule
     * is evaluated as FLG with id 0 and value 0.
     */
    private byte[] ruleTypes;

    /**
     * -1 makes matches() accept any uid.
     */
    private int requiredUid;

    public RuleMatcher(final RuleTable owner) {
        this.owner = owner;
        this.name = "";
        this.requiredUid = -1;
    }

    /**
     * Checks only the id requirement and the name; no rules are evaluated.
     */
    public boolean matchesName(final String s) {
        final int lowWord = IoUtil.getLowWord();
        return (this.requiredId == 0 || lowWord == this.requiredId) && this.name.equals(s);
    }

    // rules are '&'-separated; a leading '!' inverts one, "FLG_id_bit" tests a flag, "CNT_<id><op><value>" compares a counter
    public void parse(final String s, final String name, final int requiredUid, final String s2) {
        // Slot count is one more than the number of '&' characters, so "FLG_3_1&!CNT_7>2" gives 2.
        final int length = s.length();
        int n = 1;
        int i = 0;
        while (i < length) {
            if (s.charAt(i) == '&') {
                ++n;
            }
            ++i;
        }
        this.flagIds = new byte[n];
        this.flagValues = new short[n];
        this.operators = new char[n];
        this.ruleTypes = new byte[n];
        this.negated = new boolean[n];
        final String[] split = CoreUtil.split(s, '&');
        int ruleCount;
        for (ruleCount = 0; ruleCount < split.length; ++ruleCount) {
            // charAt(0) throws StringIndexOutOfBoundsException if a piece is empty.
            if (split[ruleCount].charAt(0) == '!') {
                this.negated[ruleCount] = false;
                split[ruleCount] = split[ruleCount].substring(1);
            } else {
                this.negated[ruleCount] = true;
            }
            final String[] split2 = CoreUtil.split(split[ruleCount], '_');
            if (split2[0].equals("FLG")) {
                this.ruleTypes[ruleCount] = 0;
                this.flagIds[ruleCount] = Byte.parseByte(split2[1]);
                this.flagValues[ruleCount] = Short.parseShort(split2[2]);
            } else if (split2[0].equals("CNT")) {
                this.ruleTypes[ruleCount] = 1;
                // Scans the leading digits to find the operator. For "12>3" the scan stops at
                // index 2, which gives id 12, operator '>' and value 3. A part with no leading
                // digit gives parseByte("") and throws NumberFormatException. A part made only of
                // digits runs past its end and throws.
                char char1 = split2[1].charAt(0);
                int n2 = 0;
                while ('9' >= char1 && char1 >= '0') {
                    char1 = split2[1].charAt(n2 + 1);
                    ++n2;
                }
                this.flagIds[ruleCount] = Byte.parseByte(split2[1].substring(0, n2));
                this.operators[ruleCount] = split2[1].charAt(n2);
                this.flagValues[ruleCount] = Short.parseShort(split2[1].substring(n2 + 1, split2[1].length()));
            }
            if (ruleCount >= split.length - 1) {}
        }
        // The loop has run once per split piece, so this is the piece count.
        this.ruleCount = ruleCount;
        this.name = name;
        // An empty or non-numeric s2 leaves requiredId at 0, which turns the id check off.
        if (!s2.equals("")) {
            try {
                this.requiredId = Integer.parseInt(s2);
            } catch (NumberFormatException ex) {
                this.requiredId = 0;
            }
        } else {
            this.requiredId = 0;
        }
        this.requiredUid = requiredUid;
    }

    public boolean evaluate() {
        // Looks up the quest one above GameConfig.getQuestId(). A non-mission quest becomes -1, so
        // the global counters are used below.
        int n = GameConfig.getQuestId() + 1;
        if (!QuestManager.instance.isMissionQuest(n)) {
            n = -1;
        }
        boolean b2;
        boolean b = b2 = false;
        for (int i = 0; i < this.ruleCount; ++i) {
            if (this.ruleTypes[i] == 0) {
                // Quest ids of 5001 and above read that mission's own bit values; lower ids,
                // including -1, read QuestManager's global counter bits.
                if (n >= 5001) {
                    // The rule passes when the bit test equals the stored expectation, so a '!'
                    // rule passes when the test returns false.
                    if (QuestManager.instance.testMissionValueBit(n, this.flagIds[i], this.flagValues[i]) == this.negated[i]) {
                        b2 = true;
                    } else {
                        b2 = false;
                    }
                } else if (QuestManager.instance.isCounterBit(this.flagIds[i], this.flagValues[i]) == this.negated[i]) {
                    b2 = true;
                } else {
                    b2 = false;
                }
            } else if (this.ruleTypes[i] == 1) {
                int questCounter;
                if (n >= 5001) {
                    questCounter = QuestManager.instance.getMissionValue(n, this.flagIds[i]);
                } else {
                    questCounter = QuestManager.instance.getCounter(this.flagIds[i]);
                }
                // Example: "CNT_7<5" passes while counter 7 is below 5, and "CNT_7!5" passes for
                // any value except 5.
                switch (this.operators[i]) {
                    case '=':
                        if (questCounter == this.flagValues[i]) {
                            b2 = true;
                            break;
                        }
                        b2 = false;
                        break;
                    case '<':
                        if (questCounter < this.flagValues[i]) {
                            b2 = true;
                            break;
                        }
                        b2 = false;
                        break;
                    case '>':
                        if (questCounter > this.flagValues[i]) {
                            b2 = true;
                            break;
                        }
                        b2 = false;
                        break;
                    case '!':
                        if (questCounter != this.flagValues[i]) {
                            b2 = true;
                            break;
                        }
                        b2 = false;
                        break;
                }
            }
            // Rules are ANDed: the first failing rule stops the loop, and the last computed result
            // is returned. With no rules the result is false.
            if (!b2) {
                break;
            }
        }
        b = b2;
        return b;
    }

    /**
     * Checks run left to right and stop at the first false. evaluate() queries QuestManager only
     * after the id and uid checks pass, and the name is compared last.
     */
    public boolean matches(final String s, final int n) {
        return (this.requiredId == 0 || IoUtil.getLowWord() == this.requiredId) && (this.requiredUid == -1 || this.requiredUid == n) && this.evaluate() && this.name.equals(s);
    }
}
