package unnamed;

public class IdleBattleScene {
}
