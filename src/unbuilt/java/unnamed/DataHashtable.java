package unnamed;

public class DataHashtable {
}
