/*
 * Abstract int key-value store reached through a static instance, which is null until it is
 * assigned.
 */
package unnamed;

public abstract class Preferences
{
    protected static Preferences instance;

    public static Preferences getInstance()
    {
        return instance;
    }
    
    public abstract void setInt(String key, int value);
    public abstract int getInt(String key, int defval);
}
