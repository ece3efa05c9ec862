package unnamed;

public class BattleEvent {
}
