package unnamed;

public class BlockList {
}
