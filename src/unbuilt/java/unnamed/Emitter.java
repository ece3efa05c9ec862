package unnamed;

public class Emitter {
}
