package unnamed;

public class GameOptions {
}
