/*
 * Callbacks that a menu panel sends to the handler driving it.
 */
package unnamed;

public interface MenuHandler {
	void onConfirm();

	void onBack();

	void onRelease();

	void onHover();

	void onActivate();

	void onRefresh();

	void onDeactivate();

	void onAction();
}
