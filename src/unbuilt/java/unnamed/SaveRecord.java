package unnamed;

public class SaveRecord {
}
