package unnamed;

public class Layers {
}
