package unnamed;

public class AnimationMap {
}
