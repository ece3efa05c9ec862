/*
 * Application-wide singleton whose final methods forward to the GameApp2 instance: they read a
 * copy of its argument array, set options by id and quit. resume is an empty hook that subclasses
 * may override.
 */
package unnamed;

public abstract class Application2 {

    static Application2 instance;

    public Application2() {
        // Each constructed subclass overwrites the shared instance, so the most recently
        // constructed one is what getInstance returns.
        instance = this;
    }

    public static final Application2 getInstance() {
        // Falls back to an empty DefaultApplication only when no subclass has been constructed
        // yet.
        if (instance == null) {
            instance = new DefaultApplication();
        }
        return instance;
    }

    public final String[] getNames() {
        // Array clone, so callers cannot change the stored argument array through the returned
        // one.
        return GameApp2.instance.args.clone();
    }

    public final void setNames(int id, String[] names) {
        GameApp2.instance.setOptions(id, names);
    }

    public void resume() {
    }

    public final void exit() {
        GameApp2.instance.quit();
    }
}
