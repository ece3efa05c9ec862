package unnamed;

public class CurrentFrame {
}
