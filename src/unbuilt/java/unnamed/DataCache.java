package unnamed;

public class DataCache {
}
