package unnamed;

public class Math2 {
}
