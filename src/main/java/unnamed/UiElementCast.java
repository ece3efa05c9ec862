/*
 * Casts an object to UiElement, passing a failed cast to Diagnostics.fatalExit and then returning
 * null.
 */
package unnamed;

public class UiElementCast {
	public static UiElement castElement(Object o) {
		UiElement element;
		try {
			element = ((UiElement) o);
		} catch (ClassCastException e) {
			Diagnostics.fatalExit("UiScriptProcs Cast err", e);
			element = null;
		}
		return element;
	}
}
