/*
 * Draws a loaded sprite node as a pulsing shadow under its owner actor, only in render pass 1
 * while the active scene is active and the owner is in view with shadows on. The transform is
 * rebuilt each frame from the owner's position, heading and own transform. Update does nothing,
 * and dispose releases the node.
 */
package unnamed;

public class ShadowEffect implements Updatable, Renderable {
	private GroupBase shadowSprite;
	private Actor owner;
	private Matrix4 transform;

	public ShadowEffect(ResourceSource resourceSource, String resource, Actor owner) {
		shadowSprite = (GroupBase) ResourceStore.loadResource(resourceSource, resource);
		shadowSprite.setVisible(true);
		this.owner = owner;
		transform = new Matrix4();
	}

	@Override
	public void update2(GameThread scene) {

	}

	@Override
	public void render(GameThread renderThread, GraphicsSink renderer, int renderPass) {
		if (renderPass == 1 && renderThread.activeScene.active) {
			if (!owner.inView || !owner.shadow) return;
			transform.setIdentity();
			transform.translateBy(owner.position);
			transform.rotate(0.0F, 1.0F, 0.0F, owner.moveAngle);
			owner.applyTransform(transform, 1);

			transform.setElement(7, owner.position.getY());

			float freq = .05f;
			// Since sine stays between -1 and 1, the scale pulses between 0.95 and 1.05.
			float pulse = freq * MathUtil.sin(renderThread.getFrameOffset(400) * 180 / 400) + 1;
			transform.scale(pulse, pulse, pulse);

			renderer.drawNodeTransformed(shadowSprite, transform);
		}
	}

	@Override
	public void dispose() {
		// After this the sprite and transform are null, so render must not be called again.
		shadowSprite.release();
		shadowSprite = null;
		transform = null;
	}

	@Override
	public String toString() {
		return "Shadow";
	}
}
