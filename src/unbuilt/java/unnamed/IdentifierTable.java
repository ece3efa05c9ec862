package unnamed;

public class IdentifierTable {
}
