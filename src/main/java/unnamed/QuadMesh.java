/*
 * Builds a unit quad for textured rectangles: four vertices spanning 0 to 1 in x and y, texture
 * coordinates that match them, and indices 0 to 3. The buffers are filled in client memory and,
 * when the app reports VBO support, are also uploaded to separate buffer objects.
 */
package unnamed;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class QuadMesh {
    FloatBuffer texCoordBuffer;
    ShortBuffer indexBuffer;
    FloatBuffer vertexBuffer;

    int vertexVbo;
    int texCoordVbo;
    int indexVbo;

    static QuadMesh create(GL10 gl) {
        QuadMesh mesh = new QuadMesh();
        mesh.texCoordBuffer = GlUtil.newFloatBuffer(new float[8]);
        mesh.vertexBuffer = GlUtil.newFloatBuffer(new float[12]);
        mesh.indexBuffer = GlUtil.newShortBuffer(new short[]{0, 1, 2, 3});

        // Texture coordinates go in pairs (0,0), (1,0), (0,1), (1,1), in the same order as the
        // vertices below.
        mesh.texCoordBuffer.put(0, 0f);
        mesh.texCoordBuffer.put(1, 0f);
        mesh.texCoordBuffer.put(2, 1f);
        mesh.texCoordBuffer.put(3, 0f);
        mesh.texCoordBuffer.put(4, 0f);
        mesh.texCoordBuffer.put(5, 1f);
        mesh.texCoordBuffer.put(6, 1f);
        mesh.texCoordBuffer.put(7, 1f);

        // Only x and y are set; the z slots 2, 5, 8 and 11 keep the values built from the
        // zero-filled array.
        mesh.vertexBuffer.put(0, 0f);
        mesh.vertexBuffer.put(1, 0f);
        mesh.vertexBuffer.put(3, 1f);
        mesh.vertexBuffer.put(4, 0f);
        mesh.vertexBuffer.put(6, 0f);
        mesh.vertexBuffer.put(7, 1f);
        mesh.vertexBuffer.put(9, 1f);
        mesh.vertexBuffer.put(10, 1f);

        if (GameApp2.instance.vboSupported) {
            // A new mesh's ids start at 0, so each check passes and every buffer gets its own
            // object.
            if (mesh.texCoordVbo == 0) {
                mesh.texCoordVbo = GlUtil.createBufferObject(gl, GL11.GL_ARRAY_BUFFER, mesh.texCoordBuffer);
            }
            if (mesh.vertexVbo == 0) {
                mesh.vertexVbo = GlUtil.createBufferObject(gl, GL11.GL_ARRAY_BUFFER, mesh.vertexBuffer);
            }
            if (mesh.indexVbo == 0) {
                // GL_ARRAY_BUFFER is used here for the index data too.
                mesh.indexVbo = GlUtil.createBufferObject(gl, GL11.GL_ARRAY_BUFFER, mesh.indexBuffer);
            }
        }

        return mesh;
    }
}
