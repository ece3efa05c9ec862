/*
 * Size query plus padding, size and position setters for UI wrappers.
 */
package unnamed;

public interface UiBounds {
	int[] getSize();
	void setPadding(int[] padding);
	void setHeight(int height);
	void setWidth(int width);
	void setX(int x);
	void setY(int y);
}
