package com.nortedex.dojamodoki.graphics;

import unnamed.MatrixMath;

/**
 * Matrix math done in the NativeGraphics library (loaded by AppHost in strict mode).
 */
public class NativeCalclator extends MatrixMath {
	@Override
	public native boolean invert(float[] a);

	@Override
	public native void multiply(float[] m,
		float o_00, float o_01, float o_02, float o_03,
		float o_10, float o_11, float o_12, float o_13,
		float o_20, float o_21, float o_22, float o_23,
		float o_30, float o_31, float o_32, float o_33);
}
