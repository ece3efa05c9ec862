package unnamed;

public class StatusEffects {
}
