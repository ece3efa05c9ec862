/*
 * Keeps tasks in ascending priority order and runs only the head on each runNext call. A head
 * whose exec returns false stays in place and is retried, which holds back the tasks behind it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TaskScheduler
{
    private List tasks;

    public void runNext()
    {
        Iterator i = tasks.iterator();
        if (i.hasNext()) {
            ScheduledTask t = (ScheduledTask) i.next();
            
            if (t.task.exec()) {
               t.task.complete();
               i.remove();
            }
        }
    }

    public TaskScheduler()
    {
        tasks = new ArrayList();
    }

    public void schedule(Task task)
    {
        schedule(task, 0);
    }

    public void schedule(Task task, int id)
    {
        // The default priority is 1000. schedule(task) gives every such task id 0, so remove(0)
        // drops all of them.
        schedule(task, id, 1000);
    }

    public void schedule(Task task, int id, int priority)
    {
        int index = 0;
        Iterator i = tasks.iterator();

        // Inserts after every entry of equal or lower priority: adding 1000 to [0,1000,2000] puts
        // it at index 2, after the existing 1000.
        while (i.hasNext() && ((ScheduledTask) i.next()).priority <= priority)
            index++;

        tasks.add(index, new ScheduledTask(this, task, id, priority));
    }

    public void remove(int id)
    {
        Iterator i = tasks.iterator();

        while (i.hasNext()) {
            if (((ScheduledTask) i.next()).id == id)
                i.remove();
        }
    }

    public Task getTask(int id)
    {
        Iterator i = tasks.iterator();

        while (i.hasNext()) {
            ScheduledTask s = (ScheduledTask)i.next();
            if (s.id == id)
                return s.task;
        }
        return null;
    }
}
