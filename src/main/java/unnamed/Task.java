/*
 * Unit of work: when exec returns true, complete runs.
 */
package unnamed;

public class Task
{
    protected Task() {}
    
    public boolean exec()
    {
        return true;
    }

    public void complete()
    {}
}
