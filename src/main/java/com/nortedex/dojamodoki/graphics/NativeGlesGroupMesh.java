/*
 * Native mesh group drawn through RenderD4d2, which receives its opacity, scale and render mode.
 * release frees the native object at most once, acquiring a GL context if none is current.
 */
package com.nortedex.dojamodoki.graphics;

import unnamed.GameApp2;
import unnamed.RenderNode;

public class NativeGlesGroupMesh extends RenderNode {
	public long nativeHandle;

	public float scale = 1.0f;

	public int opacity;

	public int renderMode = 0;

	public NativeGlesGroupMesh(final long nativeHandle) {
		this.nativeHandle = nativeHandle;
	}

	@Override
	public void onFrame(final int opacity) {
		// Opacity is stored unclamped; NativeGlesFigure, by contrast, clamps negatives.
		this.opacity = opacity;
	}

	@Override
	public void release() {
		if (this.nativeHandle != 0) {
			if (GameApp2.instance.getGL2() != null) {
				this.native_delete(this.nativeHandle);
			} else {
				GameApp2.instance.acquireContext();
				this.native_delete(this.nativeHandle);
				GameApp2.instance.releaseContext();
			}
			this.nativeHandle = 0L;
		}
	}

	@Override
	public void setAlpha(final float scale) {
		// Percent to factor: 200 becomes 2.0.
		this.scale = scale / 100.0f;
	}

	@Override
	public void setDepth(final int zBias) {
		this.renderMode = zBias;
	}

	native void native_delete(long handle);
}
