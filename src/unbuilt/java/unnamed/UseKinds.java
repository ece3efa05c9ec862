package unnamed;

public class UseKinds {
}
