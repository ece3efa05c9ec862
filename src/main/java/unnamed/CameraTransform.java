/*
 * Holds a camera's state for GL10 rendering: a model-view matrix with its inverse and a GL-ready
 * array, an optional scissor rectangle, and either an orthographic or a perspective projection.
 * Setters only record values and raise the matching dirty flags. applyScissor, applyProjection and
 * applyModelView each clear their own flag and issue the GL calls, so a caller can check the flags
 * and push only what changed on the thread that owns the GL context. applyProjection also keeps a
 * copy of the projection in projectionMatrix.
 */
package unnamed;

import javax.microedition.khronos.opengles.GL10;

public class CameraTransform {
	
	public Matrix4 modelView;
	public Matrix4 modelViewInverse;
	/**
	 * The projection last given to GL by applyProjection, rows first like every Matrix4; the
	 * native renderer reads it.
	 */
	public final Matrix4 projectionMatrix = new Matrix4();
	
	/**
	 * The clip is stored as edges: setClip turns width and height into clipRight and clipBottom.
	 */
	boolean clipEnabled;
	float clipX;
	float clipY;
	float clipRight;
	float clipBottom;
	/**
	 * Chooses between the frustum branch and the ortho branch in applyProjection and
	 * storeProjection.
	 */
	boolean perspective;
	float fovY;
	float aspect;
	float nearPlane;
	float farPlane;
	/**
	 * The ortho box used by applyProjection when perspective is false; setPerspective also fills
	 * these with near-plane extents, but the perspective branch does not read them.
	 */
	float left;
	float bottom;
	float width;
	float height;
	
	// The matrix elements for entry to openGL
	public float[] matrixArray;
	
	Plane boundsA;
	
	Plane boundsB;
	Plane boundsC;
	Plane boundsD;
	/**
	 * Each flag is raised by the setters and cleared only by its own apply method.
	 */
	public boolean projectionDirty;
	public boolean modelViewDirty;
	public boolean scissorDirty;
	
	protected GlSurface host;
	
	/**
	 * matrixArray starts as the identity, all three flags start raised, and the default ortho
	 * spans -1 to 1 on both axes.
	 */
	CameraTransform(GlSurface host)
	{
		this.modelView = new Matrix4();
		this.modelViewInverse = new Matrix4();
		this.matrixArray = new float[16];
		matrixArray[0] = 1;
		matrixArray[1] = 0;
		matrixArray[2] = 0;
		matrixArray[3] = 0;
		matrixArray[4] = 0;
		matrixArray[5] = 1;
		matrixArray[6] = 0;
		matrixArray[7] = 0;
		matrixArray[8] = 0;
		matrixArray[9] = 0;
		matrixArray[10] = 1;
		matrixArray[11] = 0;
		matrixArray[12] = 0;
		matrixArray[13] = 0;
		matrixArray[14] = 0;
		matrixArray[15] = 1;
		this.boundsA = new Plane(new Vector3(0, 0, 0), new Vector3(1, 0, 0));
		this.boundsB = new Plane(new Vector3(0, 0, 0), new Vector3(1, 0, 0));
		this.boundsC = new Plane(new Vector3(0, 0, 0), new Vector3(1, 0, 0));
		this.boundsD = new Plane(new Vector3(0, 0, 0), new Vector3(1, 0, 0));
		this.projectionDirty = true;
		this.modelViewDirty = true;
		this.scissorDirty = true;
		this.host = host;
		setOrtho(-1, -1, 2, 2);
	}
	
	/**
	 * Raises only scissorDirty; callers that change the projection or matrix set the other flags
	 * themselves.
	 */
	private void markDirty()
	{
		this.scissorDirty = true;
	}

	/**
	 * Matrix4 is kept rows first, while glLoadMatrixf reads columns first, so a transposed copy is
	 * what gets stored in matrixArray.
	 */
	public void setMatrix(Matrix4 mvp)
	{
		this.scissorDirty = true;
		this.modelViewDirty = true;
		modelView.copyFrom(mvp);
		modelViewInverse.copyFrom(mvp);
		modelViewInverse.invert();
		Matrix4 up = new Matrix4(mvp);
		up.transpose();
		up.storeTo(this.matrixArray);
		this.markDirty();
		
	}
	
	public void applyScissor(GL10 gl)
	{
		this.scissorDirty = false;
		if (this.clipEnabled)
		{
			gl.glEnable(GL10.GL_SCISSOR_TEST);
			// glScissor takes a size, not edges; each edge is truncated before the subtraction, so
			// clipX 10.7 and clipRight 50.2 give x 10 and width 40.
			gl.glScissor((int)clipX, (int)clipY, (int)clipRight - (int)clipX, (int)clipBottom - (int)clipY);
		} 
		else 
		{
			gl.glDisable(GL10.GL_SCISSOR_TEST);
		}	
	}
	
	public void applyProjection(GL10 gl, boolean flip) {
		projectionDirty = false;
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		if (perspective) 
		{
			GameApp2.instance.gluPerspective(gl, fovY, aspect, nearPlane, farPlane);
		} else {
			// Ortho uses a fixed depth range of 0 to 32767.
			gl.glOrthof(left, left + width, bottom, bottom + height, 0, 32767);
		}
		if (flip) {
			// Flipping negates y and z after the projection; storeProjection mirrors this so
			// projectionMatrix matches GL.
			gl.glScalef(1, -1, -1);
		}
		storeProjection(flip);
	}

	/**
	 * Builds in projectionMatrix the same frustum or ortho that applyProjection sets in GL.
	 */
	private void storeProjection(boolean flip) {
		float l, r, b, t, n, f;
		// m starts as all zeros, so only the non-zero entries are written, at index row*4+col. For
		// example, fovY 90, near 1 and aspect 2 give t 1 and r 2, so m[0] is 0.5 and m[5] is 1.
		float[] m = new float[16];
		if (perspective) {
			// As GameApp2.gluPerspective: tan of half fovY, in degrees.
			t = nearPlane * (float) Math.tan(fovY * Math.PI / 360.0);
			r = t * aspect;
			l = -r;
			b = -t;
			n = nearPlane;
			f = farPlane;
			m[0] = 2 * n / (r - l);
			m[2] = (r + l) / (r - l);
			m[5] = 2 * n / (t - b);
			m[6] = (t + b) / (t - b);
			m[10] = -(f + n) / (f - n);
			m[11] = -2 * f * n / (f - n);
			m[14] = -1;
		} else {
			l = left;
			r = left + width;
			b = bottom;
			t = bottom + height;
			n = 0;
			f = 32767;
			m[0] = 2 / (r - l);
			m[3] = -(r + l) / (r - l);
			m[5] = 2 / (t - b);
			m[7] = -(t + b) / (t - b);
			m[10] = -2 / (f - n);
			m[11] = -(f + n) / (f - n);
			m[15] = 1;
		}
		if (flip) {
			// glScalef(1, -1, -1) on the right negates the second and third columns.
			for (int row = 0; row < 4; row++) {
				m[row * 4 + 1] = -m[row * 4 + 1];
				m[row * 4 + 2] = -m[row * 4 + 2];
			}
		}
		// Done after flip handling so the stored copy includes the y and z negation.
		projectionMatrix.set(m);
	}
	
	public void applyModelView(GL10 gl) {
		this.modelViewDirty = false;
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadMatrixf(this.matrixArray, 0);		
	}
	
	/**
	 * g.clearClip() runs only when a clip was active, but scissorDirty is raised either way.
	 */
	public void clearClip(Graphics g) {
		if (clipEnabled)
		{
			clipEnabled = false;
			g.clearClip();
		}
		this.markDirty();
	}
	
	
	

	public void setClip(float clipX, float clipY, float clipWidth, float clipHeight) {
		this.clipEnabled = true;
		this.clipX = clipX;
		this.clipY = clipY;
		this.clipRight = clipX + clipWidth;
		this.clipBottom = clipY + clipHeight;
		this.markDirty();
	}

	public void setOrtho(float left, float bottom, float width, float height) {
		this.projectionDirty = true;
		this.perspective = false;
		this.left = left;
		this.bottom = bottom;
		this.width = width;
		this.height = height;
		this.markDirty();
	}


	/**
	 * The horizontal angle is taken as fieldOfView times aspect, and the near-plane extents are
	 * computed with MathUtil.tan; applyProjection itself uses fovY and aspect through
	 * gluPerspective.
	 */
	public void setPerspective(float fieldOfView, float aspect, float near, float far) {
		this.projectionDirty = true;
		this.perspective = true;
		this.fovY = fieldOfView;
		this.aspect = aspect;
		this.nearPlane = near;
		this.farPlane = far;
		float fovX = fieldOfView * aspect;
		width = 2 * near * MathUtil.tan((fovX / 2));
		height = 2 * near * MathUtil.tan((fieldOfView / 2));
		left = -near * MathUtil.tan((fovX / 2));
		bottom = -near * MathUtil.tan((fieldOfView / 2));
		this.markDirty();
	}


	public void setTranslate(float x, float y) {
		this.scissorDirty = true;
		this.modelViewDirty = true;
		// matrixArray is written directly: an identity with x and y in slots 12 and 13, where a
		// column-first GL matrix keeps its translation. modelView is translated separately to
		// match.
		this.modelView.setIdentity();
		this.modelView.storeTo(this.matrixArray);
		this.matrixArray[12] = x;
		this.matrixArray[13] = y;
		this.modelView.translate(x, y, 0);
		this.markDirty();
	}

}
