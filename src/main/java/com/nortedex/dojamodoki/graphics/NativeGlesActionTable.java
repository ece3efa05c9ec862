/*
 * Holds a native action table handle together with its per-action frame counts, which
 * loadActionTable fills in. release frees the native object at most once.
 */
package com.nortedex.dojamodoki.graphics;

import unnamed.GameApp2;
import unnamed.SizedNode;

public class NativeGlesActionTable extends SizedNode {
	public long nativeHandle;

	int frameCount;

	int[] frames;

	@Override
  public int getPointCount() {
		// frameCount equals frames.length, as set by the loader.
		return this.frameCount;
	}

	@Override
	public void release() {
		if(nativeHandle != 0L) {
			// the native object must be deleted with a current GL context
			if(GameApp2.instance.getGL2() != null) {
				native_delete(nativeHandle);
			} else {
				GameApp2.instance.acquireContext();
				native_delete(nativeHandle);
				GameApp2.instance.releaseContext();
			}
			// Zeroing the handle makes later release calls do nothing.
			nativeHandle = 0L;
		}
	}

	@Override
  public int measureWidth(final int index) {
		// Returns the frame count for one action. An index outside frames throws
		// ArrayIndexOutOfBoundsException.
		return this.frames[index];
	}

	native void native_delete(long handle);
}
