package unnamed;

public class ActionHook {
}
