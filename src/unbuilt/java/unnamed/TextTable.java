package unnamed;

public class TextTable {
}
