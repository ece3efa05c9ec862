package unnamed;

/**
 * The table a RuleMatcher belongs to; the matcher keeps it as its owner.
 */
public class RuleTable {
}
