package unnamed;

public class PatchManager {
}
