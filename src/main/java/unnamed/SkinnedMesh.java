/*
 * Model subtype carrying a root group, a count, child drawables and three int arrays; it declares
 * no behavior.
 */
package unnamed;

public class SkinnedMesh extends Model {
	Group root;
	int count;
	Drawable2[] children;
	int[] sourceIndices;
	int[] targetIndices;
	int[] weights;
}
