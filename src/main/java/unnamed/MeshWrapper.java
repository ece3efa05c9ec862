/*
 * Wraps a MeshResources as a RenderNode, records the frame, depth and a percentage scale, and
 * frees the resources on release.
 */
package unnamed;

public class MeshWrapper extends RenderNode {
	
	MeshResources renderer;
	int phase;
	int alpha;
	float scale;
	public MeshWrapper(MeshResources renderer) {
		this.alpha = 0;
		this.scale = 1f;
		this.renderer = renderer;
	}
	
	@Override
	public void setVisible(boolean flag) {
	}

	@Override
	public void release() {
		if (GameApp2.instance.getGL2() != null)
		{
			MeshResources.release(GameApp2.instance.requireGL(), renderer);
		} 
		else 
		{
			// Without GL2, release is bracketed by flush and reset on GameApp2.
			GameApp2.instance.flush();
			MeshResources.release(GameApp2.instance.requireGL(), renderer);
			GameApp2.instance.reset();
		}

	}

	@Override
	public void onFrame(int f) {
		this.phase = f;
	}
	
	@Override
	public void setDepth(int z) {
		this.alpha = z;
	}
	
	@Override
	public void setAlpha(float scale) {
		// The value is read as a percentage: 50 is stored as 0.5.
		this.scale = scale / 100;
	}

}
