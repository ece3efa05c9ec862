package unnamed;

public class TintPresets {
}
