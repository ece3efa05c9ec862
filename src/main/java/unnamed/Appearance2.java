/*
 * Holds the render states of one submesh; textures starts as an empty array, not null.
 */
package unnamed;

/**
 * サブメッシュの描画属性(D4d型 0x03). layerの小さい順に描画されます.
 */
public class Appearance2 extends Element {
	public int layer;
	public CompositingMode compositingMode;
	public Fog fog;
	public PolygonMode polygonMode;
	public Material material;
	public SurfaceNode[] textures = new SurfaceNode[0];
}
