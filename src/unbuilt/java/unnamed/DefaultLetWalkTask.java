package unnamed;

public class DefaultLetWalkTask {
}
