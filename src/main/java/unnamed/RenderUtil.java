package unnamed;

import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public class RenderUtil {
    /**
     * Searches sorted keys spaced group floats apart and returns a fractional position: the key's
     * index plus the fraction toward the next key. Values below the first key clamp to offset;
     * values past the bracket clamp to the last key.
     */
    static float findIndex(int group, float[] data, int offset, int length, float value) {
        if (value < data[0 + offset + 0]) {
            return offset;
        }

        int lo = offset;
        int hi = offset + length - group;
        while (true) {
            if (lo + group > hi) {
                return offset + length - group;
            }

            // Midpoint in whole groups relative to offset, so mid stays aligned to a key; e.g.
            // group 4, lo 0, hi 16 gives mid 8.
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
            // Linear fraction inside [loVal, hiVal); value 1.5 between keys 1 and 2 at mid 4 gives
            // 4.5.
            return mid + (value - loVal) / (hiVal - loVal);
        }
    }

    /**
     * Negative alpha or alpha plus param above 1 switches to additive blending (SRC_ALPHA, ONE);
     * otherwise standard alpha blending.
     */
    public static void setBlend(GL10 gl, int blendMode, float strength, float param) {
        float v = GlUtil.alphaFloat(blendMode) * strength;
        if (v == 1.0f && param == 0.0f) {
            gl.glEnable(3042);
            gl.glBlendFunc(770, 771);
        } else {
            gl.glEnable(3042);
            if (v < 0.0f) {
                gl.glBlendFunc(770, 1);
            } else if (v + param > 1.0f) {
                gl.glBlendFunc(770, 1);
            } else {
                gl.glBlendFunc(770, 771);
            }
        }
        gl.glColor4f(GlUtil.redFloat(blendMode), GlUtil.greenFloat(blendMode), GlUtil.blueFloat(blendMode), v);
    }

    public static void setFog(GL10 gl, DrawParams dp) {
        if (dp.enabled) {
            // Mode 81 selects linear fog (9729); any other value uses exp (2048).
            gl.glFogf(2917, dp.mode == 81 ? 9729 : 2048);
            gl.glFogfv(2918, new float[]{GlUtil.redFloat(dp.color), GlUtil.greenFloat(dp.color), GlUtil.blueFloat(dp.color), 1.0f}, 0);
            gl.glFogf(2914, dp.density);
            gl.glHint(3156, 4352);
            gl.glFogf(2915, dp.offsetX);
            gl.glFogf(2916, dp.offsetY);
            gl.glEnable(2912);
            return;
        }
        gl.glDisable(2912);
    }

    public static void renderModel(Config3 ctx, GL10 gl, MeshBuffer model, Matrix4 matrix) {
        MeshBuffer.loaded = false;
        boolean hasHardwareSkinning = true;
        // Palette skinning is used when bones fit the palette matrix limit or scratchBytes remaps
        // bone indices.
        if (model.boneCount < Config3.GL_MAX_PALETTE_MATRICES_OES || model.scratchBytes != null) {
            hasHardwareSkinning = true;
        } else {
            hasHardwareSkinning = false;
        }
        GL11 gl11 = (GL11) gl;
        GL11Ext gl11x = (GL11Ext) gl;
        if (!model.hasColor) {
            if (model.parts.length == 0) {
                return;
            }
        }
        if (model.vertexBufferId == 0) {
            model.createBuffers(gl);
        }
        if (model.owner != null) {
            Matrix4 modelMatrix = new Matrix4(ctx.camera.modelView);
            modelMatrix.multiply(matrix);
            // Scale 1/64 converts model units; applied after the view and placement matrices.
            modelMatrix.scale(0.015625f, 0.015625f, 0.015625f);
            model.owner.computeBones(modelMatrix, model.boneCount, model.matrix, model.intData, model.floatData, model.ownerIndex, model.scale);
            if (hasHardwareSkinning) {
                Matrix4 boneMatrix = new Matrix4();
                // Matrices are transposed in place before loading into the palette, so
                // model.matrix holds transposed data afterward.
                for (int i = 0; i < model.boneCount; i++) {
                    boneMatrix.loadFrom(model.matrix, i * 16);
                    boneMatrix.transpose();
                    boneMatrix.storeTo(model.matrix, i * 16);
                }
                gl11x.glEnable(34880);
                gl.glMatrixMode(34880);
                for (int i2 = 0; i2 < model.boneCount; i2++) {
                    int pid = i2;
                    if (model.scratchBytes != null) {
                        pid = model.scratchBytes[i2];
                    }
                    // A negative remapped palette id skips loading that bone's matrix.
                    if (pid >= 0) {
                        gl11x.glCurrentPaletteMatrixOES(pid);
                        gl.glLoadMatrixf(model.matrix, pid * 16);
                    }
                }
                gl11x.glEnableClientState(34477);
                gl11x.glWeightPointerOES(1, GL10.GL_FLOAT, 0, model.texCoordBuffer);
                gl11x.glEnableClientState(34884);
                gl11x.glMatrixIndexPointerOES(1, GL10.GL_UNSIGNED_BYTE, 0, model.byteBuffer);
                gl.glVertexPointer(3, GL10.GL_FLOAT, 0, model.vertexBuffer);
            } else {
                Vector3 v = new Vector3();
                Matrix4 m2 = new Matrix4();
                // Software path: each vertex is transformed by its single bone matrix into
                // colorBuffer, which then serves as the vertex array.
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
                // Bone matrices already include the view, so the modelview is reset to identity.
                gl.glLoadIdentity();
                gl.glVertexPointer(3, GL10.GL_FLOAT, 0, model.colorBuffer);
            }
        } else {
            Matrix4 modelMatrix = new Matrix4(matrix);
            modelMatrix.scale(0.015625f, 0.015625f, 0.015625f);
            // Transposed to the column-major order glMultMatrixf expects.
            modelMatrix.transpose();
            gl.glMatrixMode(5888);
            gl.glMultMatrixf(modelMatrix.elements, 0);
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, model.colorBuffer);
        }
        int indexBufferId = model.indexBufferId;
        gl.glEnableClientState(32884);
        gl11.glBindBuffer(34963, indexBufferId);
        gl.glFrontFace(2304);
        gl.glDisableClientState(32886);
        gl.glEnable(2903);
        int color = model.hasColor ? model.color : GlUtil.rgb(255, 255, 255);
        gl.glDisable(2896);
        gl.glShadeModel(7425);
        if (model.hasColor) {
            // 8448 is GL_MODULATE, so vertex color tints the texture.
            gl.glTexEnvf(8960, 8704, 8448.0f);
        } else {
            gl.glEnableClientState(32888);
            if (model.vertexBufferId != 0) {
                gl11.glBindBuffer(34962, model.vertexBufferId);
                gl11.glTexCoordPointer(2, GL10.GL_SHORT, 0, 0);
            } else {
                gl11.glBindBuffer(34962, 0);
                gl.glTexCoordPointer(2, 5122, 0, model.shortVertexBuffer);
            }
            gl.glTexEnvf(8960, 8704, 8448.0f);
        }
        for (int i4 = 0; i4 < model.stripCount; i4++) {
            byte g = model.rawBytes[i4];
            // Bits 1..2 of the strip flags select its blend: 1 halves opacity with alpha blending,
            // 2 gives additive; a nonzero model.blendMode overrides both.
            int g2 = GlUtil.extractBits(g, 1, 2);
            ShortBuffer indexBuffer = model.indexBuffers[i4];
            Texture3 texture = null;
            int flags = 0;
            float opacity = 1.0f;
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
                // Strips whose texture slot is out of range or empty are skipped entirely.
                if (uv >= model.parts.length || model.parts[uv] == null) {
                    continue;
                }
                texture = model.parts[uv];
                gl.glMatrixMode(5890);
                gl.glLoadIdentity();
                // Texture coordinates are in texels, so the texture matrix scales them into 0..1.
                gl.glScalef(1.0f / texture.width, 1.0f / texture.height, 1.0f);
                gl.glMatrixMode(5888);
                gl.glEnable(3553);
                gl.glBindTexture(3553, texture.getTextureId(gl));
                gl11.glTexParameteri(3553, 10241, 9728);
                gl11.glTexParameteri(3553, 10240, 9728);
            }
            if (GlUtil.isBitSet(g, 0)) {
                gl.glEnable(3008);
                // Alpha test GREATER 0 drops fully transparent texels.
                gl.glAlphaFunc(516, 0.0f);
            } else {
                gl.glDisable(3008);
            }
            if (GlUtil.isBitSet(g, 4)) {
                gl.glDisable(2884);
            } else {
                gl.glEnable(2884);
            }
            if (flags == 0) {
                gl.glDepthMask(true);
                gl.glDisable(3042);
                gl.glColor4f(((float) GlUtil.red(color)) / 255.0f, ((float) GlUtil.green(color)) / 255.0f, ((float) GlUtil.blue(color)) / 255.0f, 1.0f);
            } else {
                // Blended strips do not write depth so geometry behind them still draws.
                gl.glDepthMask(false);
                gl.glEnable(3042);
                if (flags == 64) {
                    gl.glColor4f(((float) GlUtil.red(color)) / 255.0f, ((float) GlUtil.green(color)) / 255.0f, ((float) GlUtil.blue(color)) / 255.0f, opacity);
                    gl.glBlendFunc(770, 1);
                } else {
                    gl.glColor4f(((float) GlUtil.red(color)) / 255.0f, ((float) GlUtil.green(color)) / 255.0f, ((float) GlUtil.blue(color)) / 255.0f, opacity);
                    gl.glBlendFunc(770, 771);
                }
            }
            if (indexBufferId != 0) {
                // With a bound index buffer the last argument is a byte offset: position times 2
                // bytes per short.
                gl11.glDrawElements(4, indexBuffer.remaining(), 5123, indexBuffer.position() * 2);
            } else {
                gl.glDrawElements(4, indexBuffer.remaining(), 5123, indexBuffer);
            }
            if (texture != null) {
                gl.glDisable(3553);
            }
        }
        // Restores shared GL state so later draws start from defaults; palette state is cleared
        // only when it was enabled.
        gl.glMatrixMode(5890);
        gl.glLoadIdentity();
        gl.glMatrixMode(5888);
        gl.glDisableClientState(32888);
        gl.glDisable(3008);
        gl11.glBindBuffer(34962, 0);
        gl11.glBindBuffer(34963, 0);
        gl.glDepthMask(true);
        gl.glDisable(3042);
        gl.glFrontFace(2305);
        gl.glEnable(2884);
        gl.glDisableClientState(32884);
        gl.glMatrixMode(5888);
        if (hasHardwareSkinning) {
            gl11.glDisableClientState(34477);
            gl11.glDisableClientState(34884);
            gl11.glDisable(34880);
        }
    }

    /**
     * Writes into result the group values at value, blending linearly between neighbouring keys;
     * an exact key hit copies that key directly.
     */
    static float[] interpolate(float[] result, int group, float[] data, int offset, int length, float value) {
        float v = findIndex(group, data, offset, length, value);
        int idx = (int) v;
        float blend = v - idx;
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
