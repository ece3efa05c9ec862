package unnamed;

public class PairList {
}
