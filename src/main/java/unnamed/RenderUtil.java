/*
 * Fixed-function GLES helpers: keyframe lookup and interpolation over flat float arrays, blend and
 * fog setup, and drawing of a MeshBuffer. renderModel first chooses how positions reach GL:
 * through the OES matrix palette, through a CPU transform of each vertex, or through a plain model
 * matrix for models without an owner. It then draws each index buffer with its own texture, alpha
 * test, culling and blend settings. At the end it resets the state it touched, so later draws
 * start from defaults.
 */
package unnamed;

import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class RenderUtil {
    /**
     * Binary search over records of group floats, keyed by each record's first float. It returns
     * the start index of the bracketing record plus the fraction of the way value lies toward the
     * next key.
     */
    static float findIndex(int group, float[] data, int offset, int length, float value) {
        // Values before the first key clamp to the first record.
        if (value < data[0 + offset + 0]) {
            return offset;
        }

        int lo = offset;
        int hi = offset + length - group;
        while (true) {
            // The search narrows to one record only when value is at or past the last key, so the
            // result clamps to the last record's start.
            if (lo + group > hi) {
                return offset + length - group;
            }

            // The midpoint is counted in whole records, so it always lands on a record start: lo
            // 0, hi 4 and group 2 give 4/2 = 2, halved to 1, so mid is 2.
            int mid = ((lo - offset) + (hi - offset)) / group;
            mid = mid >>> 1;
            mid = (offset + (mid * group));
            float loVal = data[mid + 0];
            float hiVal = data[group + mid];
            if (value < loVal) {
                hi = mid;
                continue;
            }
            if (value >= hiVal) {
                lo = mid + group;
                continue;
            }
            // With keys 10 and 20 and the record at index 2, value 15 returns 2 + 5/10 = 2.5.
            // Equal keys never reach this division, because one of the two tests above always
            // fires.
            return mid + (value - loVal) / (hiVal - loVal);
        }
    }

    public static void setBlend(GL10 gl, int blendMode, float strength, float param) {
        // v is blendMode's alpha scaled by strength, and it also becomes the alpha of the current
        // colour below.
        float v = GlUtil.alphaFloat(blendMode) * strength;
        if (v == 1.0f && param == 0.0f) {
            gl.glEnable(GL10.GL_BLEND);
            gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        } else {
            gl.glEnable(GL10.GL_BLEND);
            // Blending is enabled in every case; only the destination factor changes. A negative
            // v, or a sum over 1 such as v 0.8 plus param 0.3 = 1.1, adds the source onto the
            // destination.
            if (v < 0.0f) {
                gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
            } else if (v + param > 1.0f) {
                gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
            } else {
                gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            }
        }
        gl.glColor4f(GlUtil.redFloat(blendMode), GlUtil.greenFloat(blendMode), GlUtil.blueFloat(blendMode), v);
    }

    public static void setFog(GL10 gl, DrawParams dp) {
        if (dp.enabled) {
            // Mode 81 selects linear fog; any other value uses exp.
            gl.glFogf(GL10.GL_FOG_MODE, dp.mode == 81 ? GL10.GL_LINEAR : GL10.GL_EXP);
            gl.glFogfv(GL10.GL_FOG_COLOR, new float[]{GlUtil.redFloat(dp.color), GlUtil.greenFloat(dp.color), GlUtil.blueFloat(dp.color), 1.0f}, 0);
            gl.glFogf(GL10.GL_FOG_DENSITY, dp.density);
            gl.glHint(GL10.GL_FOG_HINT, GL10.GL_DONT_CARE);
            // GL uses offsetX and offsetY as start and end only in linear mode; exp mode uses
            // density.
            gl.glFogf(GL10.GL_FOG_START, dp.offsetX);
            gl.glFogf(GL10.GL_FOG_END, dp.offsetY);
            gl.glEnable(GL10.GL_FOG);
            return;
        }
        // Fog is turned off explicitly so fog state from an earlier draw does not carry over.
        gl.glDisable(GL10.GL_FOG);
    }

    public static void renderModel(GlesGraphics ctx, GL10 gl, MeshBuffer model, Matrix4 matrix) {
        MeshBuffer.loaded = false;
        boolean hasHardwareSkinning = true;
        // With fewer bones than the palette limit, or with a scratchBytes remap, the OES matrix
        // palette is used; otherwise each vertex is transformed on the CPU below.
        if (model.boneCount < GlesGraphics.GL_MAX_PALETTE_MATRICES_OES || model.scratchBytes != null) {
            hasHardwareSkinning = true;
        } else {
            hasHardwareSkinning = false;
        }
        GL11 gl11 = (GL11) gl;
        GL11Ext gl11x = (GL11Ext) gl;
        // An uncoloured model draws only with textures from parts, so an empty parts array means
        // nothing is drawn.
        if (!model.hasColor) {
            if (model.parts.length == 0) {
                return;
            }
        }
        // Buffer objects are created on the first draw, while vertexBufferId is still 0.
        if (model.vertexBufferId == 0) {
            model.createBuffers(gl);
        }
        // A model with an owner is skinned: the owner fills model.matrix from the camera
        // model-view times the given matrix, scaled by 1/64 (0.015625).
        if (model.owner != null) {
            Matrix4 modelMatrix = new Matrix4(ctx.camera.modelView);
            modelMatrix.multiply(matrix);
            modelMatrix.scale(0.015625f, 0.015625f, 0.015625f);
            model.owner.computeBones(modelMatrix, model.boneCount, model.matrix, model.intData, model.floatData, model.ownerIndex, model.scale);
            if (hasHardwareSkinning) {
                Matrix4 boneMatrix = new Matrix4();
                // Each 16-float bone matrix is transposed in place before loading, the same
                // transpose the static path applies before glMultMatrixf.
                for (int i = 0; i < model.boneCount; i++) {
                    boneMatrix.loadFrom(model.matrix, i * 16);
                    boneMatrix.transpose();
                    boneMatrix.storeTo(model.matrix, i * 16);
                }
                gl11x.glEnable(GL11Ext.GL_MATRIX_PALETTE_OES);
                gl.glMatrixMode(GL11Ext.GL_MATRIX_PALETTE_OES);
                // Palette slot i2 loads bone i2, or with a remap the slot and the matrix
                // scratchBytes names; negative entries are skipped.
                for (int i2 = 0; i2 < model.boneCount; i2++) {
                    int pid = i2;
                    if (model.scratchBytes != null) {
                        pid = model.scratchBytes[i2];
                    }
                    if (pid >= 0) {
                        gl11x.glCurrentPaletteMatrixOES(pid);
                        gl.glLoadMatrixf(model.matrix, pid * 16);
                    }
                }
                // One weight and one matrix index per vertex: texCoordBuffer supplies the weights
                // and byteBuffer the palette indices, so each vertex follows a single bone.
                gl11x.glEnableClientState(GL11Ext.GL_WEIGHT_ARRAY_OES);
                gl11x.glWeightPointerOES(1, GL10.GL_FLOAT, 0, model.texCoordBuffer);
                gl11x.glEnableClientState(GL11Ext.GL_MATRIX_INDEX_ARRAY_OES);
                gl11x.glMatrixIndexPointerOES(1, GL10.GL_UNSIGNED_BYTE, 0, model.byteBuffer);
                gl.glVertexPointer(3, GL10.GL_FLOAT, 0, model.vertexBuffer);
            } else {
                Vector3 v = new Vector3();
                Matrix4 m2 = new Matrix4();
                // CPU fallback: each vertex is multiplied by the bone matrix its byte index
                // selects, and the result is written to colorBuffer, which then serves as the
                // position array.
                for (int i3 = 0; i3 < model.skinVertexCount; i3++) {
                    int j = i3 * 3;
                    byte idx = model.scratchBytes != null ? model.scratchBytes[model.byteBuffer.get(i3)] : model.byteBuffer.get(i3);
                    m2.loadFrom(model.matrix, idx * 16);
                    v.set(model.vertexBuffer.get(j + 0), model.vertexBuffer.get(j + 1), model.vertexBuffer.get(j + 2));
                    m2.transformPoint(v, v);
                    model.colorBuffer.put(j + 0, v.getX());
                    model.colorBuffer.put(j + 1, v.getY());
                    model.colorBuffer.put(j + 2, v.getZ());
                }
                gl.glLoadIdentity();
                gl.glVertexPointer(3, GL10.GL_FLOAT, 0, model.colorBuffer);
            }
        } else {
            // Static model: the current model-view is multiplied by the given matrix, scaled by
            // 1/64 and transposed, and positions come from colorBuffer.
            Matrix4 modelMatrix = new Matrix4(matrix);
            modelMatrix.scale(0.015625f, 0.015625f, 0.015625f);
            modelMatrix.transpose();
            gl.glMatrixMode(GL10.GL_MODELVIEW);
            gl.glMultMatrixf(modelMatrix.elements, 0);
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, model.colorBuffer);
        }
        int indexBufferId = model.indexBufferId;
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, indexBufferId);
        // Faces wind clockwise while this model draws; the winding is set back to
        // counter-clockwise at the end.
        gl.glFrontFace(GL10.GL_CW);
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        gl.glEnable(GL10.GL_COLOR_MATERIAL);
        // Coloured models are tinted with model.color; textured ones use white, so GL_MODULATE
        // leaves the texture unchanged.
        int color = model.hasColor ? model.color : GlUtil.rgb(255, 255, 255);
        gl.glDisable(GL10.GL_LIGHTING);
        gl.glShadeModel(GL10.GL_SMOOTH);
        if (model.hasColor) {
            // Modulate: the vertex color tints the texture.
            gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
        } else {
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            // Texture coordinates are shorts in texels, taken from the vertex buffer object if
            // there is one, else from shortVertexBuffer.
            if (model.vertexBufferId != 0) {
                gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, model.vertexBufferId);
                gl11.glTexCoordPointer(2, GL10.GL_SHORT, 0, 0);
            } else {
                gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
                gl.glTexCoordPointer(2, GL10.GL_SHORT, 0, model.shortVertexBuffer);
            }
            gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
        }
        for (int i4 = 0; i4 < model.stripCount; i4++) {
            // The per-buffer byte g holds flags: bit 0 turns on the alpha test, bit 4 turns off
            // culling, and g2, read by extractBits, picks the blend kind.
            byte g = model.rawBytes[i4];
            int g2 = GlUtil.extractBits(g, 1, 2);
            ShortBuffer indexBuffer = model.indexBuffers[i4];
            Texture3 texture = null;
            int flags = 0;
            float opacity = 1.0f;
            // A model-wide blendMode overrides g2. Otherwise g2 of 1 gives flags 32 at half
            // opacity, g2 of 2 gives flags 64 at full opacity, and any other value draws opaque.
            if (model.blendMode != 0) {
                flags = model.blendMode;
                opacity = model.opacity;
            } else if (g2 == 1) {
                flags = 32;
                opacity = model.opacity * 0.5f;
            } else if (g2 == 2) {
                flags = 64;
                opacity = model.opacity;
            }
            if (!model.hasColor) {
                int uv = model.colorBytes[i4];
                // A buffer whose texture index is past parts, or whose texture is null, is skipped
                // without drawing.
                if (uv >= model.parts.length || model.parts[uv] == null) {
                    continue;
                }
                texture = model.parts[uv];
                gl.glMatrixMode(GL10.GL_TEXTURE);
                gl.glLoadIdentity();
                // The texture matrix turns texel coordinates into 0 to 1: on a 64-wide texture, 32
                // becomes 0.5.
                gl.glScalef(1.0f / texture.width, 1.0f / texture.height, 1.0f);
                gl.glMatrixMode(GL10.GL_MODELVIEW);
                gl.glEnable(GL10.GL_TEXTURE_2D);
                // getTextureId uploads the pixels on first use.
                gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.getTextureId(gl));
                gl11.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
                gl11.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
            }
            if (GlUtil.isBitSet(g, 0)) {
                gl.glEnable(GL10.GL_ALPHA_TEST);
                gl.glAlphaFunc(GL10.GL_GREATER, 0.0f);
            } else {
                gl.glDisable(GL10.GL_ALPHA_TEST);
            }
            if (GlUtil.isBitSet(g, 4)) {
                gl.glDisable(GL10.GL_CULL_FACE);
            } else {
                gl.glEnable(GL10.GL_CULL_FACE);
            }
            // Flags 0 draw opaque with depth writes. Any other value turns off depth writes and
            // blends, additively only for 64, so a model blendMode of 32 or any other value uses
            // standard alpha blending.
            if (flags == 0) {
                gl.glDepthMask(true);
                gl.glDisable(GL10.GL_BLEND);
                gl.glColor4f(((float) GlUtil.red(color)) / 255.0f, ((float) GlUtil.green(color)) / 255.0f, ((float) GlUtil.blue(color)) / 255.0f, 1.0f);
            } else {
                gl.glDepthMask(false);
                gl.glEnable(GL10.GL_BLEND);
                if (flags == 64) {
                    gl.glColor4f(((float) GlUtil.red(color)) / 255.0f, ((float) GlUtil.green(color)) / 255.0f, ((float) GlUtil.blue(color)) / 255.0f, opacity);
                    gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
                } else {
                    gl.glColor4f(((float) GlUtil.red(color)) / 255.0f, ((float) GlUtil.green(color)) / 255.0f, ((float) GlUtil.blue(color)) / 255.0f, opacity);
                    gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
                }
            }
            // With an element buffer bound, the last argument is a byte offset: a position of 30
            // shorts gives 60.
            if (indexBufferId != 0) {
                gl11.glDrawElements(GL10.GL_TRIANGLES, indexBuffer.remaining(), GL10.GL_UNSIGNED_SHORT, indexBuffer.position() * 2);
            } else {
                gl.glDrawElements(GL10.GL_TRIANGLES, indexBuffer.remaining(), GL10.GL_UNSIGNED_SHORT, indexBuffer);
            }
            // Texturing is turned off after each textured draw, so a following untextured draw
            // does not sample it.
            if (texture != null) {
                gl.glDisable(GL10.GL_TEXTURE_2D);
            }
        }
        // Resets the texture matrix, client arrays, buffer bindings, depth mask, blend, winding
        // and culling that this method changed.
        gl.glMatrixMode(GL10.GL_TEXTURE);
        gl.glLoadIdentity();
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisable(GL10.GL_ALPHA_TEST);
        gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
        gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
        gl.glDepthMask(true);
        gl.glDisable(GL10.GL_BLEND);
        gl.glFrontFace(GL10.GL_CCW);
        gl.glEnable(GL10.GL_CULL_FACE);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        // The palette arrays and mode are disabled whenever hasHardwareSkinning is true.
        if (hasHardwareSkinning) {
            gl11.glDisableClientState(GL11Ext.GL_WEIGHT_ARRAY_OES);
            gl11.glDisableClientState(GL11Ext.GL_MATRIX_INDEX_ARRAY_OES);
            gl11.glDisable(GL11Ext.GL_MATRIX_PALETTE_OES);
        }
    }

    /**
     * Samples a keyframe track by blending a record's group floats, key included, linearly with
     * the next record's. With records [10, a] and [20, b], value 15 gives index 2.5, so blend is
     * 0.5 and the result is halfway. result must hold group floats.
     */
    static float[] interpolate(float[] result, int group, float[] data, int offset, int length, float value) {
        float v = findIndex(group, data, offset, length, value);
        int idx = (int) v;
        float blend = v - idx;
        // At either clamp blend is 0, so data[j + i] is read only when a next record exists.
        if (blend == 0.0f) {
            System.arraycopy(data, idx, result, 0, group);
        } else {
            int j = idx + group;
            float inv = 1.0f - blend;
            for (int i = 0; i < group; i++) {
                result[i] = (data[idx + i] * inv) + (data[j + i] * blend);
            }
        }
        return result;
    }
}
