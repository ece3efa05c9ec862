package unnamed;

public class WeightedNode {
}
