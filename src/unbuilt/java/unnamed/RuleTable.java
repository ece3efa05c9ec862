package unnamed;

public class RuleTable {
}
