package unnamed;

public class FieldEffects {
}
