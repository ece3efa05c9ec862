package unnamed;

public class VolkDispatcher {
}
