/*
 * Callback interface that receives a MediaControl, an action type and one integer parameter.
 */
package unnamed;

public interface ActionListener {
    void onAction(MediaControl mediaControl, int actionType, int param);
}
