/*
 * Single callback interface; ClosePageRunnable invokes its onClose once, then drops it.
 */
package unnamed;

public interface CloseListener {
    public void onClose();
}
