package unnamed;

public class SceneBackdrop {
}
