package unnamed;

public class Names {
}
