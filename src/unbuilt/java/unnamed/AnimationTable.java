package unnamed;

public class AnimationTable {
}
