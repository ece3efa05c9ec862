package unnamed;

public class GameData2 {
}
