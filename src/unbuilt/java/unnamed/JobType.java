package unnamed;

public class JobType {
}
