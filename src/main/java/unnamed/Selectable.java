/*
 * Lets callers read the current choice as an object and an index.
 */
package unnamed;

/**
 * 選択中の項目とその番号を返すインターフェース。
 */

public interface Selectable {

	public Object
	getSelectedItem();


	public int
	getSelectedIndex();
}
