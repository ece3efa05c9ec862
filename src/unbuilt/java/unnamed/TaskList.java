package unnamed;

public class TaskList {
}
