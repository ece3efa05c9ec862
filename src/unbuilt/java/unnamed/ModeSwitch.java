package unnamed;

public class ModeSwitch {
}
