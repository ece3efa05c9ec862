/*
 * Pairs a display name with an optional attached value for one menu row.
 */
package unnamed;

public class MenuItem
{
    public String name;

    public Object value;
    
    public MenuItem(String name)
    {
        this.name=name;
    }
    
    public MenuItem(String name, Object obj)
    {
        this.name=name;
        this.value=obj;
    }

}
