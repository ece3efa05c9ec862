/*
 * Drawable holding an index range, base vertex, index count, texture, appearance and a visibility
 * flag; it declares no behavior.
 */
package unnamed;

public class PrimitiveSlot extends Drawable2 {
	int rangeStart;
	int rangeCount;
	int baseVertex;
	int indexCount;
	Image2D texture;
	Appearance2 submesh;
	boolean visible;
}
