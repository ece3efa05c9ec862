/*
 * Scheduler entry that pairs a task with its lookup id and its sort priority.
 */
package unnamed;

class ScheduledTask
{
    final TaskScheduler owner;
    public Task task;
    public int id;
    public int priority;

    public ScheduledTask(TaskScheduler o, Task t, int i, int p)
    {
        owner = o;
        task = t;
        id = i;
        priority = p;
    }
}
