/*
 * Wraps a native texture handle. release frees the native object at most once, acquiring a GL
 * context if none is current.
 */
package com.nortedex.dojamodoki.graphics;

import unnamed.GameApp2;
import unnamed.LeafNode;

public class NativeGlesTexture extends LeafNode {
	public long nativeHandle;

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

	native void native_delete(long handle);
}
