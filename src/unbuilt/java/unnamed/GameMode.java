package unnamed;

public class GameMode {
}
