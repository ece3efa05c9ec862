package unnamed;

public class BattleHook {
}
