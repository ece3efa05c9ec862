package unnamed;

public class TaskManager {
}
