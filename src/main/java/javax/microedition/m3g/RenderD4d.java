/*
 * Draws the pending draw items of a MeshResources pass with OpenGL ES 1.x fixed-function calls.
 * render uploads the pass and builds a shared 16x16 alpha ramp texture once. It then resets the
 * state caches, lets the pass update, orders the items through computeSortKeys and draws each one
 * inside a modelview push/pop via renderSubmesh. renderSubmesh sets the per-mesh color and
 * transform, then calls applyVertexArrays, applyTexture for four units and applyAppearance; each
 * compares its input with the cached current* value or textureUnits slot before issuing GL calls.
 * After the loop render turns texturing off on all four units, unbinds the buffers and sets
 * lighting, culling, blending, depth writes and client arrays to fixed values.
 */
package javax.microedition.m3g;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import unnamed.MathUtil;
import unnamed.Matrix4;
import unnamed.Appearance2;
import unnamed.Color3;
import unnamed.CompositingMode;
import unnamed.Image2D;
import unnamed.IndexBuffer2;
import unnamed.Material;
import unnamed.Model;
import unnamed.PolygonMode;
import unnamed.DrawItem;
import unnamed.SurfaceNode;
import unnamed.VertexBufferView;
import unnamed.VertexData;
import unnamed.MeshResources;
import unnamed.CameraTransform;
import unnamed.GlUtil;

public class RenderD4d {
     /**
      * Shared by every instance and built lazily by the first render call; renderSubmesh skips the
      * alpha ramp while it is null.
      */
     static SurfaceNode rampTexture;

     public static final SubmeshSortingCenterRule centerRule = SubmeshSortingCenterRule.Center;
     public static final SubmeshSortingRadiusRule radiusRule = SubmeshSortingRadiusRule.Box;
     /**
      * Because this is a static final constant, every computeSortKeys call takes the
      * SubmeshCenterDotCameraNear_SubmeshRadius branch; changing it selects another depth formula
      * there.
      */
     static final SubmeshSortingSortRule sortRule =
      SubmeshSortingSortRule.SubmeshCenterDotCameraNear_SubmeshRadius;

    /** サブメッシュの中心の取り方 */
    public enum SubmeshSortingCenterRule { Center, Gravity, First }

    /** サブメッシュの半径の取り方 */
    public enum SubmeshSortingRadiusRule { Box, MinBox, MaxBox }

    /** 深度キーの組み立て方 */
    enum SubmeshSortingSortRule {
        /**
         * Each name gives the point that is projected, then the radius term added to it;
         * computeSortKeys has one case per constant.
         */
        Test, SubmeshCameraDist_SubmeshRadius, SubmeshOffsetVecDotCameraNear_SubmeshRadius,
        SubmeshLocalOffsetVecDotCameraNear_SubmeshRadius, SubmeshCenterDotCameraNear_SubmeshRadius,
        MeshCenterDotCameraNear_SubmeshRadius, SubmeshCenterDotCameraNear_MeshRadius,
        MeshCenterDotCameraNear_MeshRadius
    }

    /**
     * Writes a depth key into every DrawItem in items, then hands the list to
     * DrawItem.sortDrawItems. Elements 8, 9 and 10 of the camera modelView form a vector c, and
     * elements 3, 7 and 11 form a point p; cdelta is -(p·c), so q·c + cdelta equals (q - p)·c.
     * Example for the active rule: c = (0,0,1), p = (0,0,5), submesh center (1,2,9) and radius 2
     * give cdelta = -5 and depth = 2 + 9 - 5 = 6. Every element must be a DrawItem or the cast
     * throws.
     */
    static void computeSortKeys(Vector items, CameraTransform camera) {
        final float cx = camera.modelView.get(8);
        final float cy = camera.modelView.get(9);
        final float cz = camera.modelView.get(10);
        final float cdelta = -(
          camera.modelView.get(3) * cx +
            camera.modelView.get(7) * cy +
            camera.modelView.get(11) * cz);
        for (Object item1 : items) {
            DrawItem item  = (DrawItem)item1;
            Model mesh = item.mesh;

            switch (sortRule) {
                // Uses the copied submesh center without cdelta, so the key is not shifted by p.
                case Test: {
                    float t1x = mesh.submeshCenterCopies[item.submeshIndex].getX();
                    float t1y = mesh.submeshCenterCopies[item.submeshIndex].getY();
                    float t1z = mesh.submeshCenterCopies[item.submeshIndex].getZ();
                    item.depth = mesh.submeshRadii[item.submeshIndex] +
                      t1x * cx + t1y * cy + t1z * cz;
                } break;

                // Euclidean distance from p to the submesh center plus the radius; the only rule
                // that takes a square root.
                case SubmeshCameraDist_SubmeshRadius: {
                    float dx = mesh.submeshCenters[item.submeshIndex].getX() - camera.modelView.get(3);
                    float dy = mesh.submeshCenters[item.submeshIndex].getY() - camera.modelView.get(7);
                    float dz = mesh.submeshCenters[item.submeshIndex].getZ() - camera.modelView.get(11);
                    item.depth = mesh.submeshRadii[item.submeshIndex] +
                      MathUtil.sqrt(dx * dx + dy * dy + dz * dz);

                } break;

                // Projects the offset of the submesh center from the mesh center onto c, so p does
                // not enter and submeshes are keyed relative to their own mesh.
                case SubmeshOffsetVecDotCameraNear_SubmeshRadius: {
                    float dx = mesh.submeshCenters[item.submeshIndex].getX() - mesh.center.getX();
                    float dy = mesh.submeshCenters[item.submeshIndex].getY() - mesh.center.getY();
                    float dz = mesh.submeshCenters[item.submeshIndex].getZ() - mesh.center.getZ();
                    item.depth = mesh.submeshRadii[item.submeshIndex] +
                      dx * cx + dy * cy + dz * cz;
                } break;

                // Same offset projection, taken between the copied centers instead.
                case SubmeshLocalOffsetVecDotCameraNear_SubmeshRadius: {
                    float dx = mesh.submeshCenterCopies[item.submeshIndex].getX() - mesh.centerCopy.getX();
                    float dy = mesh.submeshCenterCopies[item.submeshIndex].getY() - mesh.centerCopy.getY();
                    float dz = mesh.submeshCenterCopies[item.submeshIndex].getZ() - mesh.centerCopy.getZ();
                    item.depth = mesh.submeshRadii[item.submeshIndex] +
                      dx * cx + dy * cy + dz * cz;
                } break;

                // Active rule; the worked example in the method comment traces this case.
                case SubmeshCenterDotCameraNear_SubmeshRadius: {
                    float t1x = mesh.submeshCenters[item.submeshIndex].getX();
                    float t1y = mesh.submeshCenters[item.submeshIndex].getY();
                    float t1z = mesh.submeshCenters[item.submeshIndex].getZ();
                    item.depth = mesh.submeshRadii[item.submeshIndex] +
                      t1x * cx + t1y * cy + t1z * cz + cdelta;
                } break;

                // Every submesh of a mesh shares the projected mesh center and differs only by its
                // radius.
                case MeshCenterDotCameraNear_SubmeshRadius: {
                    float t1x = mesh.center.getX();
                    float t1y = mesh.center.getY();
                    float t1z = mesh.center.getZ();
                    item.depth = mesh.submeshRadii[item.submeshIndex] +
                      t1x * cx + t1y * cy + t1z * cz + cdelta;
                } break;

                // Every submesh of a mesh adds the same mesh radius and differs only by its
                // projected center.
                case SubmeshCenterDotCameraNear_MeshRadius: {
                    float t1x = mesh.submeshCenters[item.submeshIndex].getX();
                    float t1y = mesh.submeshCenters[item.submeshIndex].getY();
                    float t1z = mesh.submeshCenters[item.submeshIndex].getZ();
                    item.depth = mesh.radius +
                      t1x * cx + t1y * cy + t1z * cz + cdelta;
                } break;

                case MeshCenterDotCameraNear_MeshRadius: {
                    float t1x = mesh.center.getX();
                    float t1y = mesh.center.getY();
                    float t1z = mesh.center.getZ();
                    item.depth = mesh.radius +
                      t1x * cx + t1y * cy + t1z * cz + cdelta;
                } break;
            }
        }
        // Runs only after every key is written; the order it leaves is the draw order in render.
        DrawItem.sortDrawItems(items);
    }

    /**
     * Draws submesh indexInGroup of mesh; render wraps each call in glPushMatrix/glPopMatrix, so
     * the transforms below only change that item's modelview copy. Vertex arrays are bound first,
     * the matrix mode is switched to GL_TEXTURE before applyTexture edits texture matrices, and it
     * is set back to GL_MODELVIEW at the end so render's glPopMatrix pops the modelview stack.
     */
    void renderSubmesh(GL10 gl, int opaque, Model mesh, int indexInGroup) {
        GL11 gl11 = (GL11)gl;

        // Alpha is the skin color's alpha scaled by mesh.alpha, e.g. 0.8 * 0.5 = 0.4. When
        // applyVertexArrays enables a color array, per-vertex colors take over from this current
        // color.
        gl11.glColor4f(mesh.vertexData.skinData.getR(),
          mesh.vertexData.skinData.getG(), mesh.vertexData.skinData.getB(),
          mesh.alpha * mesh.vertexData.skinData.getA());

        gl11.glMultMatrixf(mesh.result.elements, 0);

        // Translate then scale, so a stored coordinate v becomes v * positionScale + positionBias
        // before mesh.result applies; e.g. v = 100, scale 0.01 and bias 1 give 2.
        gl11.glTranslatef(mesh.vertexData.positionBias[0],
          mesh.vertexData.positionBias[1], mesh.vertexData.positionBias[2]);
        gl11.glScalef(mesh.vertexData.positionScale,
          mesh.vertexData.positionScale, mesh.vertexData.positionScale);

        applyVertexArrays(gl11, mesh.vertexData);

        gl.glMatrixMode(GL10.GL_TEXTURE);

        Appearance2 appearance = mesh.appearances[indexInGroup];
        IndexBuffer2 indexBuffer = mesh.indexBuffers[indexInGroup];

        int i;
        // Each of the four units gets either the appearance's texture or null; textures beyond
        // index 3 are never applied.
        for (i = 0; i < 4; ++i) {
            if (i < appearance.textures.length) {
                applyTexture(gl11, appearance.textures[i], i, mesh);
            } else {
                applyTexture(gl11, null, i, mesh);
            }
        }

        // translucent meshes with vertex colors: pick the ramp texel matching the mesh alpha
        if (mesh.alpha < 1.0f && rampTexture != null && mesh.vertexData.colors != null
          && appearance.textures.length < 4) {
            // For alpha in [0,1) this truncates to a level 0..254, e.g. alpha 0.5 gives 127 and
            // translation (15/16, 7/16), an offset of 15 texels and 7 rows into the 16x16 ramp,
            // where the texel byte is 7 * 16 + 15 = 127. The textures.length < 4 test keeps the
            // ramp unit inside textureUnits.
            int l = (int)(255 * mesh.alpha);

            rampTexture.translation.set((l % 16) / 16.0f, (l / 16) / 16.0f, 0);

            // The ramp uses the first unit after the appearance's textures. It reaches
            // applyTexture with a changed uvOffset but the same object, so its matrix is
            // reloaded on every call.
            applyTexture(gl11, rampTexture, appearance.textures.length, mesh);
        }

        // Runs after the textures and before the draw, so the material, culling, depth and blend
        // state for this appearance are in place when glDrawElements runs.
        applyAppearance(gl11, opaque, appearance, mesh);

        // A nonzero glId means the indices live in a buffer object and the last argument is a byte
        // offset; otherwise buffer 0 is bound so the client-side buffer is read. Either way the
        // count is indices.remaining(), so the buffer's position must sit at the first index.
        if (indexBuffer.glId != 0) {
            gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, indexBuffer.glId);
            gl11.glDrawElements(GL10.GL_TRIANGLES, indexBuffer.indices.remaining(),
              GL10.GL_UNSIGNED_SHORT, 0);
        } else {
            gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
            gl.glDrawElements(GL10.GL_TRIANGLES, indexBuffer.indices.remaining(),
              GL10.GL_UNSIGNED_SHORT, indexBuffer.indices);
        }

        gl.glMatrixMode(GL10.GL_MODELVIEW);
    }

    /**
     * Last state sent to GL, which the apply methods compare against to skip repeated calls.
     * render resets them to the defaults below at the start of each call, so the first item is
     * compared with those defaults rather than with what an earlier render left.
     */
    Material currentMaterial;
    PolygonMode currentPolygonMode;
    CompositingMode currentCompositingMode;
    VertexData currentVertexArray;
    Appearance2 currentAppearance;

    /**
     * Created once per renderer and used only as reset values for the current* fields and
     * textureUnits.
     */
    final Material defaultMaterial = new Material();
    final PolygonMode defaultPolygonMode = new PolygonMode();
    final CompositingMode defaultCompositingMode = new CompositingMode();
    final VertexData defaultVertexData = new VertexData();
    final SurfaceNode defaultTexture = new SurfaceNode();
    final Appearance2 defaultAppearance = new Appearance2();

    /**
     * Per-unit cache of the SurfaceNode last passed to applyTexture, indexed by texture unit 0..3.
     */
    final SurfaceNode[] textureUnits = new SurfaceNode[4];


    /**
     * opaque selects a blend override in applyAppearance (64 forces additive, 32 forces alpha
     * blending); transform, renderTarget and alpha are only forwarded to pass.update.
     */
    public void render(GL10 gl, CameraTransform camera, MeshResources pass,
                       Matrix4 transform, int renderTarget, int opaque, float alpha) {

        MeshResources.upload(gl, pass);

        // The ramp is built with the gl passed to the first call and then kept for every later
        // call and instance.
        if (rampTexture == null) {
            // 16x16 alpha ramp, one texel per alpha level
            rampTexture = new SurfaceNode();

            rampTexture.texture = new Image2D();

            rampTexture.material = new Color3(0,0,0);

            // Format 227 selects GL_MODULATE in applyTexture, and flagA and flagB of 240 clamp
            // both axes to the edge.
            rampTexture.format = 227;
            rampTexture.flagA = 240;
            rampTexture.flagB = 240;
            rampTexture.flagC = 210;
            rampTexture.flagD = 210;

            rampTexture.texture.format = 96;
            rampTexture.texture.ownsPixels = true;
            rampTexture.texture.width = 16;
            rampTexture.texture.height = 16;
            // One byte per GL_ALPHA texel, 16 * 16 = 256 bytes. The absolute put leaves the
            // position at 0, so remaining() stays 256 for the whole loop, and index i gets (byte)
            // i, whose bit pattern is i for 0..255.
            rampTexture.texture.pixels = ByteBuffer.allocateDirect(rampTexture.texture.width * rampTexture.texture.height);
            for (int i =0 ; i < rampTexture.texture.pixels.remaining(); ++i) {
                rampTexture.texture.pixels.put(i, (byte)i);
            }

            rampTexture.texture.glId =  GlUtil.createTexture(gl,
              GL10.GL_ALPHA, rampTexture.texture.width, rampTexture.texture.height,
              rampTexture.texture.pixels);

            rampTexture.diffuse.set(0, 0, 1);
        }

        currentMaterial = defaultMaterial;
        currentPolygonMode = defaultPolygonMode;
        currentCompositingMode = defaultCompositingMode;
        currentVertexArray = defaultVertexData;
        currentAppearance = defaultAppearance;

        Arrays.fill(textureUnits, defaultTexture);

        // pass.pending is keyed and drawn only after this call.
        pass.update(transform, renderTarget, alpha);

        computeSortKeys(pass.pending, camera);

        // Each item gets its own push/pop, so the transforms renderSubmesh multiplies in do not
        // build up across items.
        for (Object aPending : pass.pending) {
            DrawItem item = (DrawItem)aPending;
            gl.glPushMatrix();
            renderSubmesh(gl, opaque, item.mesh, item.submeshIndex);
            gl.glPopMatrix();
        }

        int i;
        // Clears each unit renderSubmesh may have touched: identity texture matrix, texturing and
        // coordinate array off, no texture bound. glLoadIdentity in GL_TEXTURE mode resets the
        // matrix of the unit made active just above.
        for (i = 0; i < 4; ++i) {
            gl.glClientActiveTexture(GL10.GL_TEXTURE0 + i);
            gl.glActiveTexture(GL10.GL_TEXTURE0 + i);
            gl.glMatrixMode(GL10.GL_TEXTURE);
            gl.glLoadIdentity();
            gl.glDisable(GL10.GL_TEXTURE_2D);
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        }
        // Leaves unit 0 active for whatever GL code runs next.
        gl.glClientActiveTexture(GL10.GL_TEXTURE0);
        gl.glActiveTexture(GL10.GL_TEXTURE0);

        ((GL11)gl).glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
        ((GL11)gl).glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);

        // These values are fixed, not read back from what GL held before render, so code after
        // render sees them whatever appearances were drawn.
        gl.glEnable(GL10.GL_LIGHTING);
        gl.glDisable(GL10.GL_COLOR_MATERIAL);
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        gl.glDisable(GL10.GL_ALPHA_TEST);
        gl.glDepthMask(true);
        gl.glDisable(GL10.GL_BLEND);
        gl.glFrontFace(GL10.GL_CCW);
        gl.glEnable(GL10.GL_CULL_FACE);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);

        gl.glMatrixMode(GL10.GL_MODELVIEW);
    }

    /**
     * Applies material, polygon mode and compositing mode, each only when GlUtil.isSame reports a
     * difference from the cached value; the cache is updated before the matching GL calls.
     */
    void applyAppearance(GL11 gl, int opaque,
                         Appearance2 appearance, Model mesh) {
        Material material = appearance.material;
        PolygonMode polygonMode = appearance.polygonMode;
        CompositingMode compositingMode = appearance.compositingMode;

        boolean isSame = GlUtil.isSame(appearance, this.currentAppearance);
        if (!isSame) {
            this.currentAppearance = appearance;
        }

        isSame = GlUtil.isSame(material, currentMaterial);
        if (!isSame) {
            currentMaterial = material;

            // With a material, lighting is on and vertexColorTracking decides whether vertex
            // colors drive material color, set for both faces; with none, lighting is off and
            // GL_COLOR_MATERIAL follows whether the mesh has vertex colors.
            if (material != null) {
                gl.glEnable(GL10.GL_LIGHTING);
                if (material.vertexColorTracking) {
                    gl.glEnable(GL10.GL_COLOR_MATERIAL);
                } else {
                    gl.glDisable(GL10.GL_COLOR_MATERIAL);
                }

                gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_DIFFUSE, material.diffuse.toFloatArray(), 0);
                gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT, material.ambient.toFloatArray(), 0);
                gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_SPECULAR, material.specular.toFloatArray(), 0);
                gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_EMISSION, material.emissive.toFloatArray(), 0);
                gl.glMaterialf(GL10.GL_FRONT_AND_BACK, GL10.GL_SHININESS, material.shininess);
            } else {
                if (mesh.vertexData.colors != null) {
                    gl.glEnable(GL10.GL_COLOR_MATERIAL);
                } else {
                    gl.glDisable(GL10.GL_COLOR_MATERIAL);
                }
                gl.glDisable(GL10.GL_LIGHTING);
            }
        }

        isSame = GlUtil.isSame(polygonMode, currentPolygonMode);
        if (!isSame) {
            currentPolygonMode = polygonMode;
            // Culling 162 turns culling off. glCullFace is not called here, so the other culling
            // values work by swapping the front face: with culling 161, winding 169 gives GL_CCW
            // and anything else GL_CW; with any other culling, winding 169 gives GL_CW and
            // anything else GL_CCW.
            if (polygonMode.culling == 162) {
                gl.glDisable(GL10.GL_CULL_FACE);
            } else {
                gl.glEnable(GL10.GL_CULL_FACE);
                if (polygonMode.culling == 161) {
                    gl.glFrontFace(polygonMode.winding != 169 ?
                      GL10.GL_CW : GL10.GL_CCW);
                } else {
                    gl.glFrontFace(polygonMode.winding == 169 ?
                      GL10.GL_CW : GL10.GL_CCW);
                }
            }

            // Set on every polygon mode change, whatever its fields hold.
            gl.glShadeModel(GL10.GL_SMOOTH);
        }

        isSame = GlUtil.isSame(compositingMode, currentCompositingMode);
        if (!isSame) {
            currentCompositingMode = compositingMode;

            // colorWrite masks red, green and blue together; alpha is masked separately by
            // alphaWrite.
            boolean b1 = (compositingMode.colorWrite);
            gl.glColorMask(b1, b1, b1, compositingMode.alphaWrite);

            // GL_LEQUAL lets a fragment at exactly the stored depth pass, e.g. a second pass over
            // the same geometry.
            if (compositingMode.depthTest) {
                gl.glEnable(GL10.GL_DEPTH_TEST);
                gl.glDepthFunc(GL10.GL_LEQUAL);
            } else {
                gl.glDisable(GL10.GL_DEPTH_TEST);
                gl.glDepthFunc(GL10.GL_ALWAYS);
            }

            // Polygon offset is enabled only when a factor or a unit value is nonzero.
            // Zero offsets take the disabled branch.
            if (compositingMode.depthOffsetFactor != 0 ||
              compositingMode.depthOffsetUnits != 0) {
                gl.glEnable(GL10.GL_POLYGON_OFFSET_FILL);
                gl.glPolygonOffset(compositingMode.depthOffsetFactor,
                  compositingMode.depthOffsetUnits);
            } else {
                gl.glDisable(GL10.GL_POLYGON_OFFSET_FILL);
            }

            // A threshold of 0 or below disables the test; e.g. 0.5 keeps only fragments whose
            // alpha is above 0.5.
            if (compositingMode.alphaThreshold > 0) {
                gl.glEnable(GL10.GL_ALPHA_TEST);
                gl.glAlphaFunc(GL10.GL_GREATER, compositingMode.alphaThreshold);
            } else {
                gl.glDisable(GL10.GL_ALPHA_TEST);
            }

            // the render pass mode may override the material's blend mode
            int blendMode = opaque == 64 ? 65 :
              (opaque == 32 ? 64 : compositingMode.blendMode);

            // Trace: opaque 64 gives 65, adding source-alpha-weighted color onto the target;
            // opaque 32 gives 64, the usual source-alpha blend; any other opaque keeps
            // compositingMode.blendMode. 66 multiplies by the target color, 67 yields 2 * src *
            // dst, 68 turns blending off, and any other value leaves the blend state unchanged.
            switch (blendMode) {
                case 64:
                    gl.glEnable(GL10.GL_BLEND);
                    gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                    break;

                case 65:
                    gl.glEnable(GL10.GL_BLEND);
                    gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                    break;

                case 66:
                    gl.glEnable(GL10.GL_BLEND);
                    gl.glBlendFunc(GL10.GL_DST_COLOR, GL10.GL_ZERO);
                    break;

                case 67:
                    gl.glEnable(GL10.GL_BLEND);
                    gl.glBlendFunc(GL10.GL_DST_COLOR, GL10.GL_SRC_COLOR);
                    break;

                case 68:
                    gl.glDisable(GL10.GL_BLEND);
                    gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ZERO);
                    break;

                default:
                    break;
            }

            // Depth writes are set on their own, independent of the depth test chosen above.
            gl.glDepthMask(compositingMode.depthWrite);
        }
    }

    /**
     * Sets up unit index for texture, or disables it for null. The caller must have GL_TEXTURE as
     * the matrix mode, since the calls below replace that unit's texture matrix. The cache check
     * skips work only for null: a non-null texture is fully reapplied on every call.
     */
    void applyTexture(GL11 gl, SurfaceNode texture, int index, Model mesh) {
        gl.glActiveTexture(GL10.GL_TEXTURE0 + index);

        boolean same = GlUtil.isSame(texture, textureUnits[index]);
        if (!same || texture != null) {
            textureUnits[index] = texture;
            // Disabling leaves the unit's texture matrix and binding untouched; render clears
            // those after its draw loop.
            if (texture == null) {
                gl.glActiveTexture(GL10.GL_TEXTURE0 + index);
                gl.glDisable(GL10.GL_TEXTURE_2D);
            } else {
                if (texture != null) {
                    gl.glLoadIdentity();
                }

                if (texture != null) {
                    // The texture matrix becomes texture.result times the mesh's per-unit bias and
                    // scale, so a stored coordinate t maps to t * scale + bias before
                    // texture.result; the scale touches s and t only. Bias and scale are skipped
                    // when the vertex data has no coordinate set for this unit.
                    gl.glMultMatrixf(texture.result.elements, 0);
                    if (mesh.vertexData != null && index < mesh.vertexData.texCoords.length) {
                        gl.glTranslatef(mesh.vertexData.texCoordBias[index][0],
                          mesh.vertexData.texCoordBias[index][1],
                          mesh.vertexData.texCoordBias[index][2]);
                        gl.glScalef(mesh.vertexData.texCoordScale[index],
                          mesh.vertexData.texCoordScale[index], 1);
                    }
                }

                // The GL name held by the image, e.g. the one GlUtil.createTexture returned for
                // the ramp.
                int id = texture.texture.glId;

                gl.glEnable(GL10.GL_TEXTURE_2D);
                gl.glBindTexture(GL10.GL_TEXTURE_2D, id);

                // 224 adds, 225 blends toward the RGB of texture.material with alpha 1, 226
                // decals, 227 modulates, 228 replaces; any other format keeps the unit's previous
                // environment mode.
                switch (texture.format) {
                    case 224:
                        gl.glTexEnvi(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_ADD);
                        break;

                    case 225:
                        gl.glTexEnvi(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_BLEND);
                        gl.glTexEnvfv(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_COLOR, new float[] {
                          texture.material.getR(), texture.material.getG(),
                          texture.material.getB(), 1.0f}, 0);
                        break;

                    case 226:
                        gl.glTexEnvi(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_DECAL);
                        break;

                    case 227:
                        gl.glTexEnvi(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
                        break;

                    case 228:
                        gl.glTexEnvi(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE);
                        break;

                    default:
                        break;
                }

                // These parameters belong to the bound texture object, so they are written on it
                // at each call. Filtering is nearest both ways; a flag of 240 clamps that axis to
                // the edge and any other value repeats.
                gl.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
                gl.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
                gl.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
                  texture.flagA == 240 ? GL10.GL_CLAMP_TO_EDGE : GL10.GL_REPEAT);
                gl.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
                  texture.flagB == 240 ? GL10.GL_CLAMP_TO_EDGE : GL10.GL_REPEAT);
            }
        }
    }


    /**
     * Points the client arrays at vsrc's positions, up to four texture coordinate sets, colors and
     * normals, and skips everything when vsrc matches the cached array. Each attribute uses its
     * buffer object at offset 0 when glId is nonzero and its client-side buffer otherwise;
     * GL_ARRAY_BUFFER is rebound before each pointer call so it reads from the right source.
     */
    void applyVertexArrays(GL11 gl, VertexData vsrc) {
        boolean isSame = GlUtil.isSame(vsrc, currentVertexArray);
        if (!isSame) {
            currentVertexArray = vsrc;

            gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

            // Component size 1 maps to bytes, 2 to shorts and any other size to floats; positions
            // always have three components.
            int componentType = vsrc.positions.componentSize == 1 ?
              GL10.GL_BYTE : (vsrc.positions.componentSize == 2 ?
                GL10.GL_SHORT : GL11.GL_FLOAT);
            if (vsrc.positions.glId != 0) {
                gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, vsrc.positions.glId);
                gl.glVertexPointer(3, componentType, 0, 0);
            } else {
                gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
                gl.glVertexPointer(3, componentType, 0, vsrc.positions.buffer);
            }

            int i;
            for (i = 0; i < 4; ++i) {
                // Units at or above texCoordCount get their coordinate array disabled, so they do
                // not keep reading the coordinates a previous mesh set.
                if (i < vsrc.texCoordCount) {
                    VertexBufferView coords = vsrc.texCoords[i];
                    gl.glClientActiveTexture(GL10.GL_TEXTURE0 + i);
                    gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
                    componentType = coords.componentSize == 1 ?
                      GL10.GL_BYTE : (coords.componentSize == 2 ?
                        GL10.GL_SHORT : GL11.GL_FLOAT);
                    if (coords.glId != 0) {
                        gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, coords.glId);
                        gl.glTexCoordPointer(2, componentType, 0, 0);

                    } else {
                        gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
                        gl.glTexCoordPointer(2, componentType, 0, coords.buffer);
                    }
                } else {
                    gl.glClientActiveTexture(GL10.GL_TEXTURE0 + i);
                    gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
                }
            }

            if (vsrc.colors != null) {
                gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
                // Colors have four components; size 1 is read as unsigned bytes and any other size
                // as floats, with no short case.
                componentType = vsrc.colors.componentSize == 1 ?
                  GL10.GL_UNSIGNED_BYTE : GL11.GL_FLOAT;
                if (vsrc.colors.glId != 0) {
                    gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, vsrc.colors.glId);
                    gl.glColorPointer(4, componentType, 0, 0);
                } else {
                    gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
                    gl.glColorPointer(4, componentType, 0, vsrc.colors.buffer);
                }
            } else {
                gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
            }

            if (vsrc.normals != null) {
                gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
                // Same size mapping as positions; glNormalPointer takes no count, so each normal
                // has three components.
                componentType = vsrc.normals.componentSize == 1 ?
                  GL10.GL_BYTE : (vsrc.normals.componentSize == 2 ?
                    GL10.GL_SHORT : GL11.GL_FLOAT);
                if (vsrc.normals.glId != 0) {
                    gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, vsrc.normals.glId);
                    gl.glNormalPointer(componentType, 0, 0);
                } else {
                    gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
                    gl.glNormalPointer(componentType, 0, vsrc.normals.buffer);
                }
            } else {
                gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
            }
        }
    }

}
