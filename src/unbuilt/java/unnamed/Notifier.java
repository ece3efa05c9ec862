package unnamed;

public class Notifier {
}
