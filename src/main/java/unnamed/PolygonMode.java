/*
 * Polygon rendering settings for culling, shading, winding and lighting, with no behavior.
 */
package unnamed;

public class PolygonMode extends Element {
	public int culling;
	int shading;
	public int winding;
	boolean twoSidedLighting;
	boolean localCameraLighting;
	boolean perspectiveCorrection;
}
