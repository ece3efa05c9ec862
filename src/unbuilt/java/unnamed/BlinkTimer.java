package unnamed;

public class BlinkTimer {
}
