/*
 * Draws textures and scene nodes through native GLES calls, using one native context pointer that
 * each instance obtains when its field initializer runs. Texture draws pass their arguments
 * straight to the native side. Leaf nodes are dispatched by runtime type: group meshes and figures
 * each go to their own native routine together with camera matrices, and any other node type draws
 * nothing.
 */
package unnamed;

import com.nortedex.dojamodoki.graphics.NativeGlesFigure;
import com.nortedex.dojamodoki.graphics.NativeGlesGraphics;
import com.nortedex.dojamodoki.graphics.NativeGlesGroupMesh;

public class NativeRenderer extends ThreadGuardedGraphics {
    long nativePtr = NativeGlesGraphics.NativeInit();

    public NativeRenderer(GlesView view) {
        super(view);
    }

    @Override
    protected void drawTextureMatrix(int textureId, int textureType, float[] colorMatrix, int blendMode, int colorKey, int reverse, int x, int y, float alpha, int options, int fogColor, int fogDensity) {
        NativeGlesGraphics.RenderTexture(textureId, textureType, colorMatrix, blendMode, colorKey, reverse, x, y, alpha, options, fogColor, fogDensity);
    }

    @Override
    protected void renderNodeLeaf(RenderNode drawable, Matrix4 transform) {
        if (drawable instanceof NativeGlesGroupMesh) {
            NativeGlesGroupMesh mesh = (NativeGlesGroupMesh) drawable;

            NativeGlesGraphics.RenderD4d(nativePtr, camera.projectionMatrix.elements, mesh.nativeHandle, transform.elements,
                    mesh.opacity, mesh.renderMode, mesh.scale);
        } else if (drawable instanceof NativeGlesFigure) {
            NativeGlesFigure figure = (NativeGlesFigure) drawable;
            // A figure without an action table sends handle 0.
            long actionTableHandle = 0;
            if (figure.actionTable != null) actionTableHandle = figure.actionTable.nativeHandle;
            // One native handle per texture, kept in the figure's texture order.
            long[] mesh_ids = new long[figure.textures.length];
            for (int i = 0; i < mesh_ids.length; i++) {
                mesh_ids[i] = figure.textures[i].nativeHandle;
            }
            // Opacity is divided by 65536, so 32768 arrives as 0.5.
            NativeGlesGraphics.RenderFigure(nativePtr, figure.nativeHandle, transform.elements, mesh_ids, actionTableHandle, figure.actionIndex,
                    figure.opacity / 65536.0f, figure.renderMode, figure.scale, camera.modelView.elements);
        }
    }
}
