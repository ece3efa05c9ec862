package unnamed;

public class GameProgress {
}
