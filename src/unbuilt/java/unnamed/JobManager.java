package unnamed;

public class JobManager {
}
