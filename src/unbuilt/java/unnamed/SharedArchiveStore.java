package unnamed;

public class SharedArchiveStore {
}
