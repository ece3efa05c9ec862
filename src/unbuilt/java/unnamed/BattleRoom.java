package unnamed;

public class BattleRoom {
}
