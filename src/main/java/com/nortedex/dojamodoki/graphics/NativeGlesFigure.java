/*
 * Renderable figure backed by a native handle. It stores the textures, action table, action index,
 * opacity, scale and render mode that NativeGlesGraphics passes to RenderFigure. release frees the
 * native object at most once, acquiring a GL context if none is current.
 */
package com.nortedex.dojamodoki.graphics;

import unnamed.GameApp2;
import unnamed.LeafNode;
import unnamed.RenderNode;
import unnamed.SizedNode;

public class NativeGlesFigure extends RenderNode {
	public NativeGlesActionTable actionTable;

	public NativeGlesTexture[] textures;

	public int actionIndex;

	public long nativeHandle;

	public float scale;

	public int opacity;

	public int renderMode;

	public NativeGlesFigure(final long nativeHandle) {
		this.scale = 1.0f;
		this.textures = new NativeGlesTexture[0];
		this.renderMode = 0;
		this.nativeHandle = nativeHandle;
	}

	@Override
	public void add(final LeafNode child) {
		this.addAll(new LeafNode[] {
				child
		});
	}

	@Override
	public void addAll(final LeafNode[] children) {
		// Replaces the texture list instead of appending, so add() keeps only one texture.
		this.textures = new NativeGlesTexture[children.length];
		// Every child must be a NativeGlesTexture; otherwise arraycopy throws ArrayStoreException.
		System.arraycopy(children, 0, this.textures, 0, children.length);
	}

	@Override
	public void attach(final SizedNode actionTable, final int actionIndex) {
		// Throws ClassCastException for any other SizedNode type.
		this.actionTable = (NativeGlesActionTable) actionTable;
		this.actionIndex = actionIndex;
	}

	@Override
	public void onFrame(int opacity) {
		// Negative opacity is clamped to 0. Renderers divide it by 65536, so 65536 becomes alpha
		// 1.0.
		opacity = Math.max(opacity, 0);
		this.opacity = opacity;
	}

	@Override
	public void release() {
		if(nativeHandle != 0L) {
			if(GameApp2.instance.getGL2() != null) {
				native_delete(nativeHandle);
			} else {
				GameApp2.instance.acquireContext();
				native_delete(nativeHandle);
				GameApp2.instance.releaseContext();
			}
			nativeHandle = 0L;
		}
	}

	@Override
	public void setAlpha(final float scale) {
		// Percent to factor, so 50 becomes 0.5.
		this.scale = scale / 100.0f;
	}

	@Override
	public void setDepth(final int zBias) {
		// The depth value is stored as renderMode and sent to the native side as the shader type.
		this.renderMode = zBias;
	}

	@Override
	public void setVisible(final boolean useDebug) {
	}

	native void native_delete(long handle);
}
