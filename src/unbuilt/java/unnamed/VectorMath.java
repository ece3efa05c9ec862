package unnamed;

public class VectorMath {
}
