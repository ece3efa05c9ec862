package unnamed;

public class IdleMonitor {
}
