/*
 * Holds an indexed polygon as vertex pairs; the four-float constructor builds the axis-aligned
 * rectangle with corners (i,j) and (k,l).
 */
package unnamed;

public class PolygonShape
{
	public int index;
	public float[][] vertices;

	public PolygonShape(int index, float i, float j, float k, float l)
    {
		this(index, new float[][]{ { i, j }, { k, j }, { k, l }, { i, l } });
	}

	public PolygonShape(int index, float[]... vertices)
    {
		this.index = index;
		this.vertices = vertices;
	}
}
