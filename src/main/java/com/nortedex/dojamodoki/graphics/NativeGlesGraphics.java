/*
 * Draws native-backed scene nodes by handing their handles and matrices to native functions. A
 * native graphics handle is created once in the constructor and passed to each render call.
 * renderNodeLeaf handles group meshes and figures only; any other RenderNode is drawn by nothing
 * here. Texture drawing is forwarded unchanged to RenderTexture.
 */
package com.nortedex.dojamodoki.graphics;

import unnamed.DojaGraphics;
import unnamed.GlesView;
import unnamed.Matrix4;
import unnamed.RenderNode;

public class NativeGlesGraphics extends DojaGraphics {
	long nativeHandle;

	public NativeGlesGraphics(final GlesView glView) {
		super(glView);
		this.nativeHandle = NativeInit();
	}

	public static native void CalcAllBoneMatrix(
			final int numBones, final float[] vtxMatrix,
			final int[] conbiMtxIndex, final float[] vtxNormalMatrix,
			long nativeFigure, int action_id, final float per,
			float[] vtxMatrixRel);

	public static native long NativeInit();

	public static native void RenderD4d(
			long nativeGraph, float[] cameraMatrix,
			long nativeMesh, float[] localWorldMatrix, float alpha, int shaderType, final float scale);

	public static native void RenderFigure(long nativeGraph, long nativeFigure,
			float[] cameraMatrix, long[] nativeTexes, long nativeAct,
			int currentAct, float alpha, int shaderType, float scale,
			float[] localWorldMatrix);

	public native static void RenderTexture(
			int texWidth, int texHeight, float[] posAndScaleMatrix, int texU,
			int texV, int regionWidth, int regionHeight,
			int originX, float alpha, int shaderType, int sfu1, int sfu2);

	protected static native void RenderD4d2(long nativeGraph,
			float[] cameraMatrix, long nativeMesh, float[] localWorldMatrix,
			float alpha, int shaderType, final float scale,
			float[] projMatrix);

	@Override
	protected void renderNodeLeaf(final RenderNode object,
			final Matrix4 baseTransMatrix) {
		if (object instanceof NativeGlesGroupMesh) {
			final NativeGlesGroupMesh mesh = (NativeGlesGroupMesh) object;
			// Mesh opacity goes through as an unscaled int-to-float, with the camera model-view
			// and projection matrices.
			NativeGlesGraphics.RenderD4d2(this.nativeHandle,
					camera.modelView.elements, mesh.nativeHandle,
					baseTransMatrix.elements, mesh.opacity,
					mesh.renderMode, mesh.scale,
					camera.projectionMatrix.elements);
		} else if (object instanceof NativeGlesFigure) {
			final NativeGlesFigure figure = (NativeGlesFigure) object;
		    // A figure without an action table passes handle 0.
		    final long nativeAct = figure.actionTable != null ? figure.actionTable.nativeHandle : 0L;

			// Texture handles keep the order of figure.textures.
			final long[] nativeTexes = new long[figure.textures.length];
			for (int i = 0; i < nativeTexes.length; ++i) {
				nativeTexes[i] = figure.textures[i].nativeHandle;
			}

			// Figure opacity is divided by 65536, so 32768 gives 0.5. The camera's model-view
			// matrix is not passed on this path.
			NativeGlesGraphics.RenderFigure(this.nativeHandle,
					figure.nativeHandle, baseTransMatrix.elements,
					nativeTexes, nativeAct, figure.actionIndex,
					figure.opacity / 65536.0f, figure.renderMode, figure.scale,
					camera.projectionMatrix.elements);
		}
	}

	@Override
	protected void drawTextureMatrix(final int texWidth, final int texHeight,
			final float[] posAndScaleMatrix, final int texU, final int texV,
			final int regionWidth, final int regionHeight, final int originX,
			final float alpha, final int shaderType, final int sfu1, final int sfu2)
	{
		// Passes every argument straight through.
		NativeGlesGraphics.RenderTexture(texWidth, texHeight, posAndScaleMatrix, texU, texV, regionWidth,
				regionHeight, originX, alpha, shaderType, sfu1, sfu2);
	}
}
