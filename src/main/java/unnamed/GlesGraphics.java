/*
 * Draws the canvas API (primitives, images, text, pixel reads) and 3D scene nodes through the
 * OpenGL ES 1.1 fixed-function pipeline of one GL context. Two CameraTransform objects hold the
 * view state: layer for 2D drawing, translation and clipping, and camera for 3D projection and
 * clipping. prepare2D and prepare3D switch between them using the stateActive flag and reapply
 * only what is marked dirty; fillRect, drawLine and the polygon, arc and image paths call
 * prepare2D before issuing GL commands. Images become power-of-two textures on first use and are
 * drawn as a shared unit quad under a matrix, and text goes through BitmapPool caches. Coordinates
 * arrive in Display2 logical units and are scaled to surface pixels where clipping, viewport,
 * scissor and screen copies need it, while lock and release keep a nesting count so only the
 * outermost pair opens and closes a frame.
 */
package unnamed;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;
import javax.microedition.m3g.RenderD4d;

public class GlesGraphics extends ColorCanvas implements GraphicsSink, GlSurfaceListener {
	/**
	 * Static and set by each constructor call, so the last instance built decides it; true only
	 * when the extension string contains GL_OES_byte_coordinates.
	 */
	static public boolean byteCoordinatesSupported;
	/**
	 * Read from the driver in the constructor; a value under 24 only prints a warning and
	 * construction goes on.
	 */
	static public int GL_MAX_PALETTE_MATRICES_OES = 0;
	/**
	 * Nesting depth of lock calls: lock raises it and release lowers it, never below zero.
	 */
	protected int counter;
	protected Font font;
	/**
	 * Scratch arrays reused by the float drawRect and drawQuad, sized for one quad: 12 floats are
	 * four xyz vertices, 8 floats four uv pairs and 4 ints one packed color per vertex. Each call
	 * overwrites them.
	 */
	private FloatBuffer vertexBuffer;
	private FloatBuffer texCoordBuffer;
	private IntBuffer colorBuffer;
	RenderD4d m3gRenderer = new RenderD4d();
	/**
	 * True while GL is set up for 2D (after prepare2D) and false after prepare3D. Starting false
	 * makes the first prepare2D apply every piece of 2D state.
	 */
	protected boolean stateActive = false;
	/**
	 * Current draw color, applied lazily: setColor sets colorDirty and the next prepare2D passes
	 * it to RenderUtil.setBlend.
	 */
	protected int color = Graphics.argb(0, 0, 0, 255);
	/**
	 * Together with alphaBase, set by paintAt and handed to RenderUtil.setBlend;
	 * drawTransformedImage also multiplies it into image alpha.
	 */
	protected float alphaFactor = 1f;
	protected float alphaBase = 0f;
	/**
	 * Holds the value given to setFlip and is passed as the type argument of drawTextureMatrix,
	 * where it picks a mirror or rotation for every later image and text draw.
	 */
	int alpha = 0;
	/**
	 * Copy of the last DrawParams given to applyParams; enabled false means none. prepare3D passes
	 * it to RenderUtil.setFog when m3gDirty is set.
	 */
	DrawParams pendingState = new DrawParams();
	boolean m3gDirty = true;
	boolean colorDirty = true;
	boolean alphaDirty = true;
	public GL11 gl;
	protected GlSurface drawable;
	/**
	 * camera serves 3D projection, model-view and clipping (prepare3D, setClipRect, setScale);
	 * layer serves the 2D orthographic view, translate and clip (prepare2D, setClipRect2).
	 */
	public CameraTransform camera;
	public CameraTransform layer;
	/**
	 * Shared unit-quad mesh. A texCoordVbo of 0 means no buffer objects, and callers then fall
	 * back to its client-side vertex, texcoord and index buffers.
	 */
	QuadMesh quadBuffers;
	/**
	 * Screen-copy texture sized from the surface, capped at 1024 per side and rounded by
	 * GlUtil.nextPowerOfTwo; used only by copyScreenRegion.
	 */
	protected Texture3 textureCache;
	/**
	 * Two text bitmap pools; drawString uses the second when the text fits its width (half the
	 * first's) and otherwise the first.
	 */
	BitmapPool[] fontCaches;

	public GlesGraphics(GL10 param, GlSurface mainView) {
		// The extension string is used with indexOf below, so a null result here throws.
		String s = param.glGetString(GL10.GL_EXTENSIONS);
		System.out.println("AndroidDojaGrafics.AndroidDojaGrafics()" + s);
		GlUtil.checkExtensions(s);
		int[] tempArray = new int[1];
		param.glGetIntegerv(GL11Ext.GL_MAX_PALETTE_MATRICES_OES, tempArray, 0);
		GL_MAX_PALETTE_MATRICES_OES = tempArray[0];
		byteCoordinatesSupported = s.indexOf("GL_OES_byte_coordinates") >= 0;
		System.out.println("GL_MAX_PALETTE_MATRICES_OES=" + tempArray[0]);
		if (tempArray[0] < 24) {
			System.err.println("GL_MAX_PALETTE_MATRICES_OES is too little.");
		}
		// Depth clear value and range are set before the glClear below, so the first frame's depth
		// buffer starts at the far value 1.
		param.glClearDepthf(1f);
		param.glDepthRangef(0f, 1f);
		// The GL10 handle is cast to GL11; a context without GL11 support fails here with
		// ClassCastException.
		gl = (GL11) param;
		drawable = mainView;
		camera = new CameraTransform(mainView);
		layer = new CameraTransform(mainView);
		quadBuffers = QuadMesh.create(param);
		// setSize works on camera, so it has to follow the camera construction above.
		setSize(Display2.getWidth(), Display2.getHeight());
		param.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT | GL11.GL_STENCIL_BUFFER_BIT);
		pendingState.enabled = false;
		System.out.println("GL_MAX_TEXTURE_SIZE=" + 1024);
		System.out.println("drawable.getWidth()=" + mainView.getWidth());
		System.out.println("drawable.getHeight()=" + mainView.getHeight());
		// The cache can hold the whole surface up to the 1024 cap, which is the same constant
		// printed as GL_MAX_TEXTURE_SIZE above.
		textureCache = new Texture3(GlUtil.nextPowerOfTwo(Math.min(mainView.getWidth(), 1024)), GlUtil
				.nextPowerOfTwo(Math.min(mainView.getHeight(), 1024)));
		// Default font size scaled from logical width to surface width, multiplying before
		// dividing: font 12, surface 480, display 240 gives h = 12 * 480 / 240 = 24.
		int h = GameApp2.instance.getDefaultFontSize() * mainView.getWidth() / Display2.getWidth();
		fontCaches = new BitmapPool[2];
		fontCaches[0] = new BitmapPool(22, h * 20, h);
		// The second pool takes half the first pool's width and the same height, so it holds
		// shorter strings.
		fontCaches[1] = new BitmapPool(64, fontCaches[0].getWidth() / 2, fontCaches[0].getHeight());
		// init reads drawable, so it must run after drawable is assigned.
		init();
	}

	private void init() {
		vertexBuffer = GlUtil.newFloatBuffer(12);
		texCoordBuffer = GlUtil.newFloatBuffer(8);
		colorBuffer = GlUtil.newIntBuffer(4);
		// state is inherited; its size is set to the surface size in pixels, not the logical
		// display size.
		state.size.x = drawable.getWidth();
		state.size.y = drawable.getHeight();
	}

	@Override
	public void release(boolean param) {
		// A true argument collapses any nesting to depth 1 so this call closes the frame. Traces:
		// counter 3 with false goes to 2 with no unlock; counter 3 with true goes to 1, unlocks,
		// ends at 0; counter 0 stays 0 and does not unlock.
		if ((param) && counter > 1) {
			counter = 1;
		}
		if (counter == 1) {
			unlock();
		}
		counter = Math.max(counter - 1, 0);
	}

	@Override
	public void drawQuad(float x, float y, float width, float height, float srcX, float srcY, float srcW,
			float srcH, int maskColor) {
		// A zero size in either rectangle draws nothing. No texture is bound or enabled here; the
		// current texture state is used.
		if ((width == 0f) || (height == 0f) || (srcW == 0f) || (srcH == 0f)) {
			return;
		}
		// Texture corners follow drawRect's vertex order (x,y), (x+w,y), (x,y+h), (x+w,y+h), so
		// each uv pair lands on its matching corner.
		texCoordBuffer.put(0, srcX);
		texCoordBuffer.put(1, srcY);
		texCoordBuffer.put(2, srcX + srcW);
		texCoordBuffer.put(3, srcY);
		texCoordBuffer.put(4, srcX);
		texCoordBuffer.put(5, srcY + srcH);
		texCoordBuffer.put(6, srcX + srcW);
		texCoordBuffer.put(7, srcY + srcH);
		// drawRect touches only the color and vertex arrays, so the texcoord array is enabled
		// around that call and disabled after it.
		gl.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
		drawRect(x, y, width, height, maskColor);
		gl.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
		return;
	}

	@Override
	public void drawRect(float x, float y, float width, float height, int fillColor) {
		// Draws with whatever projection and model-view are current; this method does not call
		// prepare2D.
		if ((width == 0f) || (height == 0f)) {
			return;
		}
		// One packed color per vertex, read as four unsigned bytes each by glColorPointer.
		colorBuffer.put(0, fillColor);
		colorBuffer.put(1, fillColor);
		colorBuffer.put(2, fillColor);
		colorBuffer.put(3, fillColor);
		gl.glEnableClientState(GL11.GL_COLOR_ARRAY);
		gl.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, 0, colorBuffer);
		// Four corners in triangle-strip order at z = 0; the strip's two triangles cover the
		// rectangle.
		vertexBuffer.put(0, x);
		vertexBuffer.put(1, y);
		vertexBuffer.put(2, 0f);
		vertexBuffer.put(3, x + width);
		vertexBuffer.put(4, y);
		vertexBuffer.put(5, 0f);
		vertexBuffer.put(6, x);
		vertexBuffer.put(7, y + height);
		vertexBuffer.put(8, 0f);
		vertexBuffer.put(9, x + width);
		vertexBuffer.put(10, y + height);
		vertexBuffer.put(11, 0f);
		gl.glEnableClientState(GL11.GL_VERTEX_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glDrawArrays(GL11.GL_TRIANGLE_STRIP, 0, 4);
		gl.glDisableClientState(GL11.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL11.GL_COLOR_ARRAY);
	}

	protected void drawTextureMatrix(int texWidth, int texHeight, float[] matrix, int srcX, int srcY, int srcW,
			int srcH, int type, float blendFactor, int vboV, int vboT, int vboI) {
		// Multiplies onto the current model-view and leaves it changed; callers restore it with
		// layer.applyModelView afterwards.
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glMultMatrixf(matrix, 0);
		// Each type reflects or rotates the unit quad and translates it back into the same
		// footprint: 1 mirrors x, 2 mirrors y, 3 turns 180°, 4 and 5 turn ±90° so the footprint
		// becomes srcH wide by srcW high, and 6 and 7 mirror and turn. Any other value leaves it
		// unchanged.
		if (type == 1) {
			gl.glTranslatef(srcW, 0f, 0f);
			gl.glScalef(-1f, 1f, 1f);
		}
		if (type == 2) {
			gl.glTranslatef(0f, srcH, 0f);
			gl.glScalef(1f, -1f, 1f);
		}
		if (type == 3) {
			gl.glTranslatef(srcW, srcH, 0f);
			gl.glRotatef(180f, 0f, 0f, 1f);
		}
		if (type == 5) {
			gl.glTranslatef(srcH, 0f, 0f);
			gl.glRotatef(90f, 0f, 0f, 1f);
		}
		if (type == 4) {
			gl.glTranslatef(0f, srcW, 0f);
			gl.glRotatef(-90f, 0f, 0f, 1f);
		}
		if (type == 6) {
			gl.glScalef(-1f, 1f, 1f);
			gl.glRotatef(90f, 0f, 0f, 1f);
		}
		if (type == 7) {
			gl.glTranslatef(srcH, srcW, 0f);
			gl.glScalef(1f, -1f, 1f);
			gl.glRotatef(90f, 0f, 0f, 1f);
		}
		// Scaling last stretches the unit quad to srcW by srcH before the flip and matrix above
		// apply.
		gl.glScalef(srcW, srcH, 1f);
		// The texture matrix maps the quad's 0..1 coordinates onto the source rectangle: srcX 16,
		// srcW 32, texWidth 64 give an offset of 0.25 and a scale of 0.5, so u runs from 0.25 to
		// 0.75.
		gl.glMatrixMode(GL11.GL_TEXTURE);
		gl.glLoadIdentity();
		gl.glTranslatef((float) srcX / texWidth, (float) srcY / texHeight, 0f);
		gl.glScalef((float) srcW / texWidth, (float) srcH / texHeight, 1f);
		gl.glTexEnvf(GL11.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
		gl.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
		gl.glEnableClientState(GL11.GL_VERTEX_ARRAY);
		// The VBO path is taken when a texcoord buffer id exists. Both buffer bindings are reset
		// to 0 afterwards, because while a buffer is bound, later client-array pointer calls are
		// read as offsets into it.
		if (vboT != 0) {
			gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, vboV);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, 0);
			gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, vboT);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, 0);
			gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, vboI);
			gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, 4, GL10.GL_UNSIGNED_SHORT, 0);
			gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
			gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
		} else {
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, quadBuffers.texCoordBuffer);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, quadBuffers.vertexBuffer);
			gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, quadBuffers.indexBuffer.remaining(), GL10.GL_UNSIGNED_SHORT,
					quadBuffers.indexBuffer);
		}
		gl.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL11.GL_VERTEX_ARRAY);
		// The matrix mode is still GL_TEXTURE here, so this resets the texture matrix, not the
		// model-view.
		gl.glLoadIdentity();
		gl.glDisable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
	}

	@Override
	public void drawBuffer(int type, VertexBuffers vertexBuffers, IndexBuffer indexBuffer) {
		// type indexes the inherited PRIMITIVE_MODES table. Indices are read as unsigned shorts,
		// and without an index buffer the vertices are drawn in order.
		vertexBuffers.bind(gl);
		if (indexBuffer != null) {
			indexBuffer.bind(gl);
			gl.glDrawElements(PRIMITIVE_MODES[type], indexBuffer.getCount(), GL10.GL_UNSIGNED_SHORT,
					indexBuffer.getBuffer());
			indexBuffer.unbind(gl);
		} else {
			gl.glDrawArrays(PRIMITIVE_MODES[type], 0, vertexBuffers.getCount());
		}
		vertexBuffers.unbind(gl);
	}

	@Override
	public void setFont(Font param) {
	}

	/**
	 * Sets the font that text is measured and drawn with. Subclasses put a copy scaled to the
	 * surface here.
	 */
	public void applyFont(Font font) {
		this.font = font;
	}

	@Override
	public void drawImage(Bitmap2 param, int x, int y) {
		drawImageRegion(param, x, y, 0, 0, param.getWidth(), param.getHeight());
	}

	protected void uploadImage(Bitmap2 image, int x, int y, int w, int h) {
		// Writes into the texture currently bound at mip level 0, as RGBA bytes, so the texture
		// must already be allocated at least x+w by y+h.
		gl.glTexSubImage2D(GL10.GL_TEXTURE_2D, 0, x, y, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, image.pixels);
	}

	@Override
	public void drawImageRegion(Bitmap2 image, int x, int y, int srcX, int srcY, int w, int h) {
		// Matrices here are column-major: elements 12 and 13 hold the x, y translation, so this is
		// the identity moved to (x, y).
		drawTransformedImage(image, -1, new float[] { 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, x, y, 0f, 1f },
				srcX, srcY, w, h);
	}

	@Override
	public void drawImageScaled(Bitmap2 image, int x, int y, int dstW, int dstH, int srcX, int srcY, int srcW, int srcH) {
		// Scales by destination over source size, for example srcW 16 and dstW 32 give 2.0. A srcW
		// or srcH of 0 gives an infinite float scale.
		drawTransformedImage(image, -1, new float[] { (float) dstW / srcW, 0f, 0f, 0f, 0f, (float) dstH / srcH, 0f, 0f,
				0f, 0f, 1f, 0f, x, y, 0f, 1f }, srcX, srcY, srcW, srcH);
	}

	protected void drawTransformedImage(Bitmap2 image, int maskColor, float[] matrix, int srcX, int srcY, int srcW,
			int srcH) {
		// Offsets are clamped at zero and sizes at the image size; the clamped values reach
		// drawTextureMatrix.
		int sx = Math.max(0, srcX);
		int sy = Math.max(0, srcY);
		int sw = Math.min(image.getWidth(), srcW);
		int sh = Math.min(image.getHeight(), srcH);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		// A textureId of 0 means no GL texture yet, so power-of-two sizes are chosen and upload is
		// called. dirty is set first, so the full image is also sent with glTexSubImage2D after
		// binding.
		if (image.textureId == 0) {
			image.dirty = true;
			image.texWidth = GlUtil.nextPowerOfTwo(image.getWidth());
			image.texHeight = GlUtil.nextPowerOfTwo(image.getHeight());
			image.upload(gl);
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, image.textureId);
		if (image.dirty) {
			image.dirty = false;
			uploadImage(image, 0, 0, image.getWidth(), image.getHeight());
		}
		int texW = image.texWidth;
		int texH = image.texHeight;
		prepare2D();
		// Images with partial alpha go through setBlend with their alpha folded into alphaFactor;
		// opaque ones only set the vertex color. A mask of -1 has every channel bit set.
		if (image.getAlpha() != 255) {
			RenderUtil
					.setBlend(gl, maskColor, alphaFactor * image.getAlpha() / 255f, alphaBase);
		} else {
			gl.glColor4f(GlUtil.redOf(maskColor),
					GlUtil.greenOf(maskColor),
					GlUtil.blueOf(maskColor),
					GlUtil.alphaOf(maskColor) * alphaFactor);
		}
		drawTextureMatrix(texW, texH, matrix, sx, sy, sw, sh, alpha, alphaFactor * image.getAlpha() / 255f,
				quadBuffers.vertexVbo, quadBuffers.texCoordVbo, quadBuffers.indexVbo);
		// Blending and color are restored from the current draw color without touching colorDirty,
		// so later primitives do not depend on a prepare2D refresh.
		if (image.getAlpha() != 255) {
			RenderUtil.setBlend(gl, color, alphaFactor, alphaBase);
		} else {
			gl.glColor4f(GlUtil.redOf(color), GlUtil.greenOf(color), GlUtil.blueOf(color),
					GlUtil.alphaOf(color) * alphaFactor);
		}
		// drawTextureMatrix left its matrix multiplied into the model-view; this puts back the 2D
		// layer's.
		layer.applyModelView(gl);
	}

	@Override
	public void drawImageWithMatrix(Bitmap2 param, int[] m, int width, int height, int dw, int dh) {
		// m holds fixed-point values with 12 fraction bits: 4096 is 1.0 and 2048 is 0.5. m[0],
		// m[1], m[2] form the first row (with x translation) and m[3], m[4], m[5] the second,
		// placed column-major. width and height go into the srcX/srcY slots and dw, dh are the
		// source size.
		drawTransformedImage(param, -1, new float[] { (float) m[0] / (float) (1 << 12), (float) m[3]
				/ (float) (1 << 12), 0f, 0f, (float) m[1] / (float) (1 << 12),
				(float) m[4] / (float) (1 << 12), 0f, 0f, 0f, 0f, 1f, 0f,
				(float) m[2] / (float) (1 << 12), (float) m[5] / (float) (1 << 12), 0f, 1f },
				width, height, dw, dh);
	}

	@Override
	public void drawNode(GroupBase param, Matrix4 transform) {
		// Works on a copy, so the caller's transform is never changed; a null transform starts
		// from a fresh Matrix4.
		Matrix4 localTransform = new Matrix4();
		if (transform != null) {
			localTransform.copyFrom(transform);
		}
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		// Push and pop keep any model-view changes made by leaves inside this call.
		gl.glPushMatrix();
		if ((param instanceof RenderNode)) {
			renderNodeLeaf((RenderNode) param, localTransform);
		} else if ((param instanceof GroupNode)) {
			GroupNode group = (GroupNode) param;
			// The group's own matrix is multiplied into the running transform before its children.
			// Child groups recurse with it (and copy it again), leaf nodes are rendered directly,
			// and other child types are skipped.
			localTransform.multiply(group.matrix);
			for (int i = 0; i < group.getChildCount(); i++) {
				SceneNode child = group.getChild(i);
				if ((child instanceof RenderNode)) {
					renderNodeLeaf((RenderNode) child, localTransform);
				} else if ((child instanceof GroupBase)) {
					drawNode((GroupBase) child, localTransform);
				}
			}
		}
		gl.glPopMatrix();
	}

	protected void renderNodeLeaf(RenderNode node, Matrix4 transform) {
		// Node types other than MeshBuffer and MeshWrapper draw nothing.
		if ((node instanceof MeshBuffer)) {
			RenderUtil.renderModel(this, gl, (MeshBuffer) node, transform);
		} else if ((node instanceof MeshWrapper)) {
			MeshWrapper mesh = (MeshWrapper) node;
			m3gRenderer.render(gl, camera, mesh.renderer, transform, mesh.phase, mesh.alpha, mesh.scale);
		}
	}

	@Override
	public void applyParams(DrawParams params) {
		if (params != null) {
			// Copying keeps later changes to the caller's object out of the pending state. A null
			// argument only clears enabled and keeps the old values. Either way the next prepare3D
			// reapplies fog.
			pendingState.copyFrom(params);
			pendingState.enabled = true;
		} else {
			pendingState.enabled = false;
		}
		m3gDirty = true;
	}

	@Override
	public void applyMatrix(Matrix4 param) {
		camera.setMatrix(param);
	}

	@Override
	public void drawSprite(Matrix42 mv) {
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		// Replaces the model-view outright and sets no dirty flag, so a later prepare2D that finds
		// stateActive set and layer clean keeps this matrix.
		gl.glLoadMatrixf(mv.values, 0);
	}

	@Override
	public void loadText(String str, Texture2 texture) {
		// Measures with the font, pads 4 pixels per side pair, draws white text at the leading
		// offset, then allocates the full power-of-two texture with null data before uploading
		// into it, since glTexSubImage2D needs existing storage.
		TextBounds extent = font.layoutText(str, 0, font.getBaseline());
		int drawWidth = extent.width() + 4;
		int drawHeight = extent.height() + 4;
		int texWidth = GlUtil.nextPowerOfTwo(drawWidth);
		int texHeight = GlUtil.nextPowerOfTwo(drawHeight);
		Bitmap2 bitmap = Bitmap2.createBlank(texWidth, texHeight, GameApp2.instance.getColorDepth());
		Graphics g = bitmap.newGraphics();
		g.setFont(font);
		g.setColor(-1);
		g.drawString(str, 0, (int) font.getLeading());
		texture.createGlTexture(drawWidth, drawHeight, bitmap.getPixelFormat());
		texture.setFilter(0, 0);
		texture.bind(0);
		// OpenGL ES 1.x requires internal format and format to match, so the same INTERNAL_FORMATS
		// entry is used for both.
		gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, INTERNAL_FORMATS[bitmap
				.getPixelFormat()], texWidth, texHeight, 0, INTERNAL_FORMATS[bitmap.getPixelFormat()],
				PIXEL_TYPES[bitmap.getPixelFormat()], null);
		uploadImage(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
		texture.unbind(0);
		// The temporary bitmap is released once its pixels are in the texture.
		bitmap.release();
	}

	@Override
	public void drawChars(char[] param, int x, int y, int offset, int length) {
		drawString(new String(param, offset, length), x, y);
	}

	@Override
	public void drawPolyline(int[] param, int[] param2, int param3) {
		drawThickPolyline(param, param2, 0, param3);
	}

	@Override
	public int[] readPixels(int x, int y, int w, int h, int[] pixels, int off) {
		return readRegion(x, y, w, h, pixels, off);
	}

	@Override
	public void setTextureFilter(int minFilter, int magFilter) {
		// Applies to the texture currently bound.
		gl.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, MIN_FILTERS[minFilter]);
		gl.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, MIN_FILTERS[magFilter]);
	}

	@Override
	public int readPixel(int x, int y) {
		int[] i = new int[1];
		readRegion(x, y, 1, 1, i, 0);
		return i[0];
	}

	@Override
	public void translate(int x, int y) {
		// Sets the 2D origin; setClipRect2 and applyClipRect read it back through
		// layer.matrixArray[12] and [13].
		layer.setTranslate(x, y);
	}

	/**
	 * The DoJa name of translate; both set the origin outright, they do not add to it.
	 */
	@Override
	public void setOrigin(int x, int y) {
		translate(x, y);
	}

	@Override
	public void drawPoint(int x, int y) {
		// Goes through writeRegion and drawPixels, so each point becomes a temporary 1×1 image
		// drawn in the current color.
		writeRegion(x, y, 1, 1, new int[] { color }, 0);
	}

	@Override
	public void setSize(int width, int height) {
		// Centers the ortho view on the origin; (-width) / 2 uses integer division, so width 241
		// gives -120.
		camera.setOrtho(-width / 2, -height / 2, width, height);
	}

	@Override
	public void drawNodeTransformed(GroupBase param, Matrix4 param2) {
		// prepare3D first sets the 3D projection, depth state and fog and clears stateActive.
		prepare3D();
		drawNode(param, param2);
	}

	@Override
	public void drawPolygon(int[] param, int[] param2, int param3) {
		fillPolygon(param, param2, 0, param3);
	}

	@Override
	public void drawThickPolyline(int[] x, int[] y, int start, int count) {
		// z stays 0 from the new array. The 0.5 offsets put the line through pixel centers.
		// Indices are shorts, so counts above 32767 wrap.
		FloatBuffer vertices = GlUtil.toFloatBuffer(new float[count * 3]);
		ShortBuffer indices = GlUtil.toShortBuffer(new short[count]);
		for (int i = 0; i < count; i++) {
			vertices.put(i * 3 + 0, x[(start + i)] + 0.5f);
			vertices.put(i * 3 + 1, y[(start + i)] + 0.5f);
			indices.put(i, (short) i);
		}
		prepare2D();
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
		gl.glEnableClientState(GL11.GL_VERTEX_ARRAY);
		// Line width follows surface-to-display scale: 480 / 240 * 1.1 = 2.2 pixels. It is reset
		// to 1 right after the draw.
		gl.glLineWidth((float) drawable.getWidth() / Display2.getWidth() * 1.1f);
		gl.glDrawElements(GL10.GL_LINE_STRIP, indices.remaining(), GL10.GL_UNSIGNED_SHORT, indices);
		gl.glLineWidth(1f);
		gl.glDisableClientState(GL11.GL_VERTEX_ARRAY);
	}

	@Override
	public int[] readRegion(int x, int y, int w, int h, int[] i, int off) {
		// A null array is replaced by a fresh w*h array at offset 0; otherwise the array needs off
		// + w*h entries or IntBuffer.wrap throws.
		if (i == null) {
			off = 0;
			i = new int[w * h];
		}
		// Queued drawing must finish before the read, so flush and finish come first.
		gl.glFlush();
		drawable.glFinish();
		// GL reads rows from the bottom, so the top of the request is turned into a bottom-left
		// row: surface height 320, y 10, h 20 read from row 290.
		gl.glReadPixels(x, drawable.getHeight() - (y + h), w, h, GL10.GL_RGBA,
				GL10.GL_UNSIGNED_BYTE, IntBuffer.wrap(i, off, w * h));
		// flip rows vertically and convert RGBA to opaque ARGB
		for (int jj = 0; jj < (h + 1) / 2; jj++) {
			// Rows jj and h-1-jj are swapped and each pixel moves its low and bits-16–23 bytes,
			// keeps bits 8–15 and forces alpha to 0xFF. For odd h the middle row pairs with
			// itself; both values are read before writing, so it is converted once (h = 3 runs jj
			// = 0 and 1).
			for (int ii = 0; ii < w; ii++) {
				int topPixel = i[(jj * w + off + ii)];
				int bottomPixel = i[((h - 1 - jj) * w + off + ii)];
				i[(jj * w + off + ii)] = (bottomPixel >>> 16 & 0xFF) << 0
						| (bottomPixel >>> 8 & 0xFF) << 8 | (bottomPixel >>> 0 & 0xFF) << 16
						| 0xFF000000;
				i[((h - 1 - jj) * w + off + ii)] = (topPixel >>> 16 & 0xFF) << 0
						| (topPixel >>> 8 & 0xFF) << 8 | (topPixel >>> 0 & 0xFF) << 16
						| 0xFF000000;
			}
		}
		return i;
	}

	@Override
	public void writeRegion(int x, int y, int w, int h, int[] i, int off) {
		drawPixels(x, y, w, h, i, off);
	}

	@Override
	public void fillPolygon(int[] x, int[] y, int start, int count) {
		// Drawn as a triangle fan from the first point, which fills the shape correctly when every
		// vertex can be seen from that point.
		FloatBuffer vertices = GlUtil.toFloatBuffer(new float[count * 3]);
		ShortBuffer indices = GlUtil.toShortBuffer(new short[count]);
		for (int i = 0; i < count; i++) {
			vertices.put(i * 3 + 0, x[(start + i)]);
			vertices.put(i * 3 + 1, y[(start + i)]);
			indices.put(i, (short) i);
		}
		prepare2D();
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertices);
		gl.glEnableClientState(GL11.GL_VERTEX_ARRAY);
		gl.glDrawElements(GL10.GL_TRIANGLE_FAN, indices.remaining(), GL10.GL_UNSIGNED_SHORT, indices);
		gl.glDisableClientState(GL11.GL_VERTEX_ARRAY);
	}

	@Override
	public void fillRectAltColor(int x, int y, int w, int h) {
		int oldColor = color;
		// Preset color 7 is used only for this fill; the old color is put back after, and both
		// setColor calls mark colorDirty.
		setColor(Graphics.presetColor(7));
		fillRect(x, y, w, h);
		setColor(oldColor);
	}

	@Override
	public void copyScreenRegion(int x, int y, int width, int height, int dstX, int dstY) {
		// Logical rectangle to surface pixels, multiplying before dividing: display 240 and
		// surface 480 turn x 10 into 20 and width 100 into 200. The clamps below keep it on the
		// surface, and an origin past the edge gives width 0.
		int x2 = drawable.getWidth() * x / Display2.getWidth();
		int y2 = drawable.getHeight() * y / Display2.getHeight();
		int width2 = drawable.getWidth() * width / Display2.getWidth();
		int height2 = drawable.getHeight() * height / Display2.getHeight();
		int x3 = Math.max(0, Math.min(x2, drawable.getWidth()));
		int y3 = Math.max(0, Math.min(y2, drawable.getHeight()));
		int width3 = Math.max(0, Math.min(width2, drawable.getWidth() - x3));
		int height3 = Math.max(0, Math.min(height2, drawable.getHeight() - y3));
		int texture = textureCache.copyFromScreen(gl);
		// Scales surface pixels back to logical units and places the copy at (x + dstX, y + dstY),
		// so dstX and dstY are offsets from the source position.
		float[] transform = new float[] { (float) Display2.getWidth() / drawable.getWidth(), 0f, 0f, 0f,
				0f, (float) Display2.getHeight() / drawable.getHeight(), 0f, 0f, 0f,
				0f, 1f, 0f, x + dstX, y + dstY, 0f, 1f };
		prepare2D();
		RenderUtil.setBlend(gl, -1, 1f, 0f);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);
		// Pending drawing has to reach the framebuffer before it is copied, hence the flush and
		// finish.
		gl.glFlush();
		drawable.glFinish();
		// Copies the region into the texture's corner; the y source is flipped to GL's bottom-left
		// rows.
		gl.glCopyTexSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, x3, drawable.getHeight() - (y3 + height3),
				width3, height3);
		// Type 2 mirrors vertically, undoing the bottom-up row order of the copied pixels; the
		// current setFlip value is not used here.
		drawTextureMatrix(textureCache.width, textureCache.height, transform, 0, 0,
				width3, height3, 2, 1f, quadBuffers.vertexVbo, quadBuffers.texCoordVbo,
				quadBuffers.indexVbo);
		int textureBinding = 0;
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureBinding);
		// Restores texture binding, blending from the draw color and the layer model-view, as
		// drawTransformedImage does.
		RenderUtil.setBlend(gl, color, alphaFactor, alphaBase);
		layer.applyModelView(gl);
	}

	@Override
	public void drawPixels(int x, int y, int w, int h, int[] i, int off) {
		// Wraps the pixels in a temporary image, draws it at (x, y) and releases it.
		Bitmap2 imageImpl = Bitmap2.create(w, h, i, off);
		drawImage(imageImpl, x, y);
		imageImpl.release();
	}

	@Override
	public void drawString(String s, int x, int y) {
		TextBounds extent = font.layoutText(s, 0, font.getBaseline());
		int textWidth0 = extent.width();
		int textHeight0 = extent.height();
		float x2 = x;
		// The font is scaled to the surface, so its leading is turned back into logical units
		// before moving the text up.
		float y2 = y - font.getLeading() * (float) Display2.getWidth() / drawable.getWidth();
		// Empty text and text whose box lies entirely outside the logical display are skipped.
		if ((textWidth0 <= 0) || (textHeight0 <= 0) || (textWidth0 + x2 < 0f)
				|| (Display2.getWidth() < x2) || (textHeight0 + y2 < 0f)
				|| (Display2.getHeight() < y2)) {
			return;
		}
		BitmapPool pool = fontCaches[0];
		// Searches pools from the last down to index 1 for one wide enough and falls back to pool
		// 0; with two pools, the second is used when the text fits its width.
		for (int i = fontCaches.length - 1; i > 0; i--) {
			if (textWidth0 <= fontCaches[i].getWidth()) {
				pool = fontCaches[i];
				break;
			}
		}
		Bitmap2 texture = pool.take(s, font);
		// A cache miss waits for pending GL work to finish before the pool draws the string.
		if (texture == null) {
			gl.glFlush();
			drawable.glFinish();
			texture = pool.drawText(s, font);
		}
		float[] transform = new float[] { (float) Display2.getWidth() / drawable.getWidth(), 0f, 0f, 0f,
				0f, (float) Display2.getHeight() / drawable.getHeight(), 0f, 0f, 0f,
				0f, 1f, 0f, 0f, 0f, 0f, 1f };
		// While paused, four copies offset left, right, up and down by the shadow radius
		// (converted to logical units) are drawn in the same color before the main copy.
		if (GameApp2.instance.paused) {
			float shadow = (float) getShadowRadius() * Display2.getWidth() / drawable.getWidth();
			transform[12] = x2 - shadow;
			transform[13] = y2;
			// The source size adds 16 pixels per side horizontally and 6 vertically (text width 50
			// gives 82); drawTransformedImage clamps it to the bitmap size.
			drawTransformedImage(texture, color, transform, 0, 0, textWidth0 + 16 * 2, textHeight0 + 6 * 2);
			transform[12] = x2 + shadow;
			drawTransformedImage(texture, color, transform, 0, 0, textWidth0 + 16 * 2, textHeight0 + 6 * 2);
			transform[12] = x2;
			transform[13] = y2 - shadow;
			drawTransformedImage(texture, color, transform, 0, 0, textWidth0 + 16 * 2, textHeight0 + 6 * 2);
			transform[13] = y2 + shadow;
			drawTransformedImage(texture, color, transform, 0, 0, textWidth0 + 16 * 2, textHeight0 + 6 * 2);
		}
		transform[12] = x2;
		transform[13] = y2;
		drawTransformedImage(texture, color, transform, 0, 0, textWidth0 + 16 * 2, textHeight0 + 6 * 2);
	}

	@Override
	public void setFlip(int alpha) {
		// Persists for every later image and text draw until changed.
		this.alpha = alpha;
	}

	@Override
	public void dispose() {
		super.dispose();
		textureCache.release();
	}

	@Override
	public void applyClipRect(int x, int y, int width, int height) {
		// With a layer clip active, the request is moved into screen space by the layer
		// translation, intersected with the clip (an empty result gives size 0) and moved back,
		// because setClipRect2 adds the translation again. Translation 10, x 5, width 100, clip
		// right 80: x0 15, width 65, x back to 5.
		if (layer.clipEnabled) {
			int x0 = (int) (x + layer.matrixArray[12]);
			int y0 = (int) (y + layer.matrixArray[13]);
			int x1 = Math.max(x0, (int) layer.clipX);
			int y1 = Math.max(y0, (int) layer.clipY);
			int x2 = Math.min(x0 + width, (int) layer.clipRight);
			int y2 = Math.min(y0 + height, (int) layer.clipBottom);
			width = Math.max(x2 - x1, 0);
			height = Math.max(y2 - y1, 0);
			x = (int) (x1 - layer.matrixArray[12]);
			y = (int) (y1 - layer.matrixArray[13]);
		}
		setClipRect2(x, y, width, height);
	}

	@Override
	public void fillArc(int x, int y, int w, int h, int from, int range) {
		// Radii are absolute, so negative sizes draw like positive ones.
		float radiusX = Math.abs(w * 0.5f);
		float radiusY = Math.abs(h * 0.5f);
		// Vertex count follows Ramanujan's ellipse perimeter estimate, about one vertex per unit:
		// w = h = 20 gives 62. For zero size the ratio is NaN, (int) of NaN is 0, and the minimum
		// of 2 applies.
		float f1 = 3f * (float) Math.pow((radiusX - radiusY) / (radiusX + radiusY), 2.0d);
		int numberVertices = Math.max(2, (int) ((f1 / (10f + (float) Math.sqrt(4f - f1)) + 1f)
				* (3.1415927f * (radiusX + radiusY)) / 1f));
		float centerX = x + radiusX;
		float centerY = y + radiusY;
		float[] vertices = new float[(numberVertices + 1) * 3];
		ShortBuffer indices = GlUtil.toShortBuffer(new short[numberVertices + 1]);
		for (int i = 0; i < numberVertices; i++) {
			// range * i / (numberVertices - 1) is integer division, so each angle is truncated to
			// whole degrees. y subtracts the sine, so angles run counterclockwise on a y-down
			// screen.
			double angle = 6.283185307179586d * (range * i / (numberVertices - 1) + from) / 360d;
			vertices[((i + 1) * 3 + 0)] = centerX + (float) Math.cos(angle) * radiusX;
			vertices[((i + 1) * 3 + 1)] = centerY - (float) Math.sin(angle) * radiusY;
			indices.put(i + 1, (short) (i + 1));
		}
		// Vertex 0 is the center, which the fan radiates from.
		vertices[0] = centerX;
		vertices[1] = centerY;
		indices.put(0, (short) 0);
		FloatBuffer p = GlUtil.toFloatBuffer(vertices);
		prepare2D();
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, p);
		gl.glEnableClientState(GL11.GL_VERTEX_ARRAY);
		gl.glDrawElements(GL10.GL_TRIANGLE_FAN, indices.remaining(), GL10.GL_UNSIGNED_SHORT, indices);
		gl.glDisableClientState(GL11.GL_VERTEX_ARRAY);
	}

	@Override
	public void drawLine(int x0, int y0, int x1, int y1) {
		// A zero-length line draws nothing.
		if ((x0 == x1) && (y0 == y1)) {
			return;
		}
		// The first column holds the line's direction (dx, dy) and the translation is the start
		// point.
		float[] transform = new float[] { x1 - x0, y1 - y0, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, x0, y0, 0f,
				1f };
		// GlUtil.cross is called on the columns at offsets 4, 0 and 8, with the last two swapped
		// depending on the signs of dx and dy, and the column at offset 4 is then normalized.
		if (!(0f < transform[0]) && !(transform[1] < 0f)) {
			GlUtil.cross(transform, 4, transform, 0, transform, 8);
		} else {
			GlUtil.cross(transform, 4, transform, 8, transform, 0);
		}
		GlUtil.normalize(transform, 4, transform, 4);
		// Axis-aligned lines are lengthened by one unit to include the end pixel, so
		// drawLine(0,0,10,0) stretches the quad 11 along x. Diagonal lines are instead moved half
		// a unit onto pixel centers.
		if (x0 == x1) {
			transform[1] = (transform[1] + 1f);
		} else if (y0 == y1) {
			transform[0] = (transform[0] + 1f);
		} else {
			transform[12] = (transform[12] + 0.5f);
			transform[13] = (transform[13] + 0.5f);
		}
		prepare2D();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glMultMatrixf(transform, 0);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, quadBuffers.vertexBuffer);
		gl.glEnableClientState(GL11.GL_VERTEX_ARRAY);
		// Diagonal lines are drawn as a GL line over the quad's first two indexed vertices with
		// scaled width. Axis-aligned lines fill the whole quad.
		if ((x0 != x1) && (y0 != y1)) {
			gl.glLineWidth((float) drawable.getWidth() / Display2.getWidth() * 1.1f);
			gl.glDrawElements(GL10.GL_LINES, 2, GL10.GL_UNSIGNED_SHORT, quadBuffers.indexBuffer);
			gl.glLineWidth(1f);
		} else {
			gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, quadBuffers.indexBuffer.remaining(),
					GL10.GL_UNSIGNED_SHORT, quadBuffers.indexBuffer);
		}
		gl.glDisableClientState(GL11.GL_VERTEX_ARRAY);
		layer.applyModelView(gl);
	}

	@Override
	public void flushBuffer() {
		// glClear honors write masks, and prepare2D turns depth writes off, so both masks are
		// opened before clearing.
		gl.glDepthMask(true);
		gl.glStencilMask(1);
		gl.glClear(GL10.GL_DEPTH_BUFFER_BIT | GL10.GL_STENCIL_BUFFER_BIT);
		gl.glFlush();
	}

	@Override
	public void setBlendMode(int m) {
		// 0 turns blending off. For 4 or any unlisted value, blending is enabled and the previous
		// function stays.
		if (m != 0) {
			gl.glEnable(GL10.GL_BLEND);
			switch (m) {
			default:
				break;
			case 0:
				gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ZERO);
				break;
			case 1:
				gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				break;
			case 2:
				gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
				break;
			case 3:
				gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
				break;
			case 5:
				gl.glBlendFunc(GL10.GL_ZERO, GL10.GL_SRC_COLOR);
				break;
			case 6:
				gl.glBlendFunc(GL10.GL_DST_COLOR, GL10.GL_SRC_COLOR);
				break;
			case 7:
				gl.glBlendFunc(GL10.GL_ONE_MINUS_DST_COLOR, GL10.GL_ZERO);
				break;
			case 8:
				gl.glBlendFunc(GL10.GL_ONE_MINUS_DST_COLOR, GL10.GL_ONE);
				break;
			case 9:
				gl.glBlendFunc(GL10.GL_ONE_MINUS_DST_COLOR, GL10.GL_ONE_MINUS_SRC_COLOR);
			}
		} else {
			gl.glDisable(GL10.GL_BLEND);
		}
	}

	@Override
	public void drawRect(int x, int y, int width, int height) {
		// Four separate lines, so each corner pixel is covered by two of them.
		drawLine(x, y, x + width, y);
		drawLine(x, y + height, x + width, y + height);
		drawLine(x, y, x, y + height);
		drawLine(x + width, y, x + width, y + height);
	}

	@Override
	public float getFontScale() {
		// Ratio of the default font size to the current font's baseline.
		return GameApp2.instance.getDefaultFontSize() / font.getBaseline();
	}

	@Override
	public int getPixel(int x, int y) {
		int[] i = new int[1];
		// Coordinates are surface pixels; the result is opaque ARGB from readRegion.
		readPixels(x, y, 1, 1, i, 0);
		return i[0];
	}

	@Override
	public void glViewport(int x, int y, int width, int height) {
		// Only when a palette exists are logical coordinates scaled to surface pixels (multiply
		// before divide). y is passed through without flipping.
		if (GameApp2.instance.palette != null) {
			x = drawable.getWidth() * x / Display2.getWidth();
			width = drawable.getWidth() * width / Display2.getWidth();
			y = drawable.getHeight() * y / Display2.getHeight();
			height = drawable.getHeight() * height / Display2.getHeight();
		}
		gl.glViewport(x, y, width, height);
	}

	@Override
	public void fillRect(int x, int y, int width, int height) {
		prepare2D();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		// The translate and scale apply on top of the layer model-view set by prepare2D, and the
		// unit quad becomes the rectangle. The model-view is restored at the end.
		gl.glTranslatef(x, y, 0f);
		gl.glScalef(width, height, 1f);
		gl.glEnableClientState(GL11.GL_VERTEX_ARRAY);
		// Same VBO-or-client-array choice as drawTextureMatrix, made on texCoordVbo.
		if (quadBuffers.texCoordVbo != 0) {
			gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, quadBuffers.vertexVbo);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, 0);
			gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, quadBuffers.indexVbo);
			gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, 4, GL10.GL_UNSIGNED_SHORT, 0);
			gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
			gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
		} else {
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, quadBuffers.vertexBuffer);
			gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, quadBuffers.indexBuffer.remaining(),
					GL10.GL_UNSIGNED_SHORT, quadBuffers.indexBuffer);
		}
		gl.glDisableClientState(GL11.GL_VERTEX_ARRAY);
		layer.applyModelView(gl);
	}

	@Override
	public void setScale(float zNear, float zFar, float fov) {
		// Aspect ratio comes from Display2.getScale when a palette exists, else from surface width
		// over height.
		float aspectRatio = GameApp2.instance.palette != null ? Display2.getScale()
				: (float) drawable.getWidth() / drawable.getHeight();
		camera.setPerspective(fov, aspectRatio, zNear, zFar);
	}

	@Override
	public void setClipRect2(int x, int y, int width, int height) {
		// Adds the layer translation so the clip is in screen terms.
		float x2 = x + layer.matrixArray[12];
		float y2 = y + layer.matrixArray[13];
		// A rectangle starting at or before the origin and at least the display size clears the
		// clip instead of setting it.
		if ((x2 <= 0f) && (Display2.getWidth() <= width)
				&& (y2 <= 0f) && (Display2.getHeight() <= height)) {
			layer.clearClip(this);
		} else {
			float width2 = width;
			float height2 = height;
			if (GameApp2.instance.palette != null) {
				x2 = x2 * drawable.getWidth() / Display2.getWidth();
				width2 = width2 * drawable.getWidth() / Display2.getWidth();
				y2 = y2 * drawable.getHeight() / Display2.getHeight();
				height2 = height2 * drawable.getHeight() / Display2.getHeight();
			}
			// y is flipped to GL's bottom-left origin: surface height 320, y 10, height 20 gives
			// 290.
			layer.setClip(x2, drawable.getHeight() - (y2 + height2), width2, height2);
		}
	}

	@Override
	public void setClipRect(int x, int y, int width, int height) {
		// Same as setClipRect2 but for the 3D camera and without the layer translation.
		if ((x <= 0) && (Display2.getWidth() <= width)
				&& (y <= 0) && (Display2.getHeight() <= height)) {
			camera.clearClip(this);
		} else {
			float x2 = x;
			float y2 = y;
			float width2 = width;
			float height2 = height;
			if (GameApp2.instance.palette != null) {
				x2 = x2 * drawable.getWidth() / Display2.getWidth();
				width2 = width2 * drawable.getWidth() / Display2.getWidth();
				y2 = y2 * drawable.getHeight() / Display2.getHeight();
				height2 = height2 * drawable.getHeight() / Display2.getHeight();
			}
			camera.setClip(x2, drawable.getHeight() - (y2 + height2), width2, height2);
		}
	}

	@Override
	public void clearClip() {
		layer.clearClip(this);
	}

	@Override
	public void enableScissor(int x, int y, int width, int height) {
		// Scissor boxes are in surface pixels. y rounds down and the bottom edge rounds up, so
		// partly covered rows are kept: display 240, surface 360, y 5, height 11 give y2 7.5 and
		// height2 16.5, then y3 = 336 and height3 = 24 - 7 = 17.
		int x2 = drawable.getWidth() * x / Display2.getWidth();
		int width2 = drawable.getWidth() * width / Display2.getWidth();
		float y2 = (float) y * drawable.getHeight() / Display2.getHeight();
		float height2 = (float) height * drawable.getHeight() / Display2.getHeight();
		int y3 = (int) Math.floor(drawable.getHeight() - (y2 + height2));
		int height3 = (int) Math.ceil(height2 + y2) - (int) y2;
		gl.glEnable(GL10.GL_SCISSOR_TEST);
		gl.glScissor(x2, y3, width2, height3);
		// The next prepare2D reapplies the layer's own scissor, replacing this one.
		layer.scissorDirty = true;
	}

	@Override
	public void lock() {
		// Only the outermost lock calls beginDrawing.
		if (counter == 0) {
			beginDrawing();
		}
		counter++;
	}

	/**
	 * Called when the outermost lock opens a frame, and (endDrawing) after each unlock. Nothing here;
	 * the view subclasses bind and release their surface in them.
	 */
	public void beginDrawing() {
	}

	public void endDrawing() {
	}

	@Override
	public void onSurfaceCreated() {
	}

	@Override
	public void onSurfaceChanged() {
	}

	protected void prepare2D() {
		// Every block runs on a switch from 3D (stateActive false) or when its own dirty flag is
		// set, so repeated 2D calls skip GL state they already set.
		if ((!stateActive) || (colorDirty) || (alphaDirty)) {
			colorDirty = false;
			alphaDirty = false;
			RenderUtil.setBlend(gl, color, alphaFactor, alphaBase);
		}
		if (!stateActive) {
			gl.glDisableClientState(GL11.GL_COLOR_ARRAY);
			gl.glEnable(GL10.GL_COLOR_MATERIAL);
			// The alpha test drops fragments with alpha 0; depth testing, depth writes, culling,
			// lighting and fog are off for 2D.
			gl.glEnable(GL10.GL_ALPHA_TEST);
			gl.glAlphaFunc(GL10.GL_GREATER, 0f);
			gl.glDisable(GL10.GL_CULL_FACE);
			gl.glDisable(GL10.GL_LIGHTING);
			gl.glShadeModel(GL10.GL_SMOOTH);
			gl.glDisable(GL10.GL_DEPTH_TEST);
			gl.glDepthMask(false);
			gl.glDisable(GL10.GL_FOG);
			gl.glMatrixMode(GL11.GL_TEXTURE);
			gl.glLoadIdentity();
		}
		if (!stateActive) {
			// The ortho view covers the logical display when a palette exists and the surface
			// otherwise; it starts at 0 with the height negated, unlike the centered camera from
			// setSize.
			if (GameApp2.instance.palette != null) {
				layer.setOrtho(0f, Display2.getHeight(),
						Display2.getWidth(), -Display2.getHeight());
			} else {
				layer.setOrtho(0f, drawable.getHeight(), drawable.getWidth(), -drawable.getHeight());
			}
		}
		if ((!stateActive) || (layer.projectionDirty)) {
			layer.applyProjection(gl, false);
		}
		if ((!stateActive) || (layer.modelViewDirty)) {
			layer.applyModelView(gl);
		}
		if ((!stateActive) || (layer.scissorDirty)) {
			layer.applyScissor(gl);
		}
		stateActive = true;
	}

	protected void prepare3D() {
		// Mirrors prepare2D: it reapplies camera state on a switch from 2D (stateActive true) or
		// when a camera dirty flag is set.
		if ((stateActive) || (camera.projectionDirty)) {
			camera.applyProjection(gl, true);
		}
		if ((stateActive) || (camera.modelViewDirty)) {
			camera.applyModelView(gl);
		}
		if (stateActive) {
			// Blending is turned off for 3D; the next prepare2D reapplies it because stateActive
			// is then false.
			gl.glDisable(GL10.GL_BLEND);
			gl.glEnable(GL10.GL_DEPTH_TEST);
			gl.glDepthMask(true);
		}
		if ((stateActive) || (camera.scissorDirty)) {
			camera.applyScissor(gl);
		}
		// Fog from pendingState is reapplied after applyParams or on each switch from 2D.
		if ((stateActive) || (m3gDirty)) {
			m3gDirty = false;
			RenderUtil.setFog(gl, pendingState);
		}
		stateActive = false;
	}

	@Override
	public float getLineHeight() {
		return font.getBaseline();
	}

	@Override
	public void begin() {
		prepare2D();
	}

	@Override
	public void end() {
		prepare3D();
	}

	@Override
	public void setColor(int c) {
		// Applied at the next prepare2D, not immediately.
		color = c;
		colorDirty = true;
	}

	@Override
	public void setPixel(int x, int y, int param3) {
		writeRegion(x, y, 1, 1, new int[] { param3 }, 0);
	}

	@Override
	public void paintAt(int mode, int a2, int a3) {
		// Mode 1 takes factor and base from a2 and a3; mode 2 uses a negative factor with base 1
		// (a2 128 gives about -0.502); other modes use a2 with base 0. Values are over 255.
		if (mode == 1) {
			alphaFactor = a2 / 255f;
			alphaBase = a3 / 255f;
		} else if (mode == 2) {
			alphaFactor = -a2 / 255f;
			alphaBase = 1f;
		} else {
			alphaFactor = a2 / 255f;
			alphaBase = 0f;
		}
		alphaDirty = true;
	}

	protected void unlock() {
		// Drawing is finished and the surface unbound before the clear. Depth and stencil masks
		// are reopened because prepare2D leaves depth writes off and glClear honors them.
		gl.glFlush();
		drawable.glFinish();
		drawable.unbind();
		gl.glDepthMask(true);
		gl.glStencilMask(1);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT | GL10.GL_STENCIL_BUFFER_BIT);
		endDrawing();
	}

	@Override
	public Bitmap2 createTextBitmap(String s, int color1) {
		Bitmap2 img = null;
		TextBounds extent = font.layoutText(s, 0, font.getBaseline());
		// Both sizes use the width ratio to go from logical to surface pixels. An empty result
		// returns null.
		int w = extent.width() * drawable.getWidth() / Display2.getWidth();
		int h = extent.height() * drawable.getWidth() / Display2.getWidth();
		if ((w <= 0) || (h <= 0)) {
			return img;
		}
		img = Bitmap2.createBlank(w, h, GameApp2.instance.getColorDepth());
		Graphics g = img.newGraphics();
		g.setFont(font);
		int y = (int) font.getLeading();
		// An outline is drawn first in the color from argb(0, 0, 0, 255) at four 1-pixel offsets,
		// then the text in color1 over it.
		g.setColor(argb(0, 0, 0, 255));
		g.drawString(s, -1, y);
		g.drawString(s, 1, y);
		g.drawString(s, 0, y - 1);
		g.drawString(s, 0, y + 1);
		g.setColor(color1);
		g.drawString(s, 0, y);
		return img;
	}
}
