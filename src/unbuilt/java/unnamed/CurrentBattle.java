package unnamed;

public class CurrentBattle {
}
