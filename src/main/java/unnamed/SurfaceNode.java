/*
 * Surface node that first runs AnimatedTransform's track sampling and matrix build. It then
 * renders its texture, if present, with a null parent transform and an alpha of 1.
 */
package unnamed;

public class SurfaceNode extends AnimatedTransform {
	public int format;
	public Image2D texture;
	public Color3 material;

	public int flagA, flagB, flagC, flagD;

	@Override
	int render(Matrix4 parentTransform, int renderTime, float alpha) {
		super.render(parentTransform, renderTime, alpha);
		
		if (texture != null) {
			texture.render(null, renderTime, 1.0f);
		}
		
		return 0;
	}
}
