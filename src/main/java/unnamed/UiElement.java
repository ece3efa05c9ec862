/*
 * Contract ConstLabel and UiControl implement to build, attach, show and refresh a wrapped
 * Element2.
 */
package unnamed;

public interface UiElement extends UiBounds {
	void addItem(Object item);

	Element2 getPrimaryComponent();

	Element2 getSecondaryComponent();

	void attach();

	void init();

	boolean isVisible();

	void setState(int state);

	void setText3(String[] text);

	void update();
}
