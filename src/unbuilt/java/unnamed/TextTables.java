package unnamed;

public class TextTables {
}
