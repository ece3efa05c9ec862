package unnamed;

public class ValueRecord {
}
