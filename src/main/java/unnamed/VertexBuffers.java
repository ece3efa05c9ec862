/*
 * Holds per-vertex texture coordinate, color, normal and position arrays for GL ES drawing, either
 * as client-side FloatBuffers or as buffer objects named in vboIds. allocate picks which arrays
 * exist from a flag mask and sizes them for count vertices, and the set methods then fill slots by
 * vertex index. bind enables and points each present array, and unbind must follow with the
 * matching disables. Both use the buffer-object path only when vboIds is set and the context is
 * GL11; otherwise they pass the FloatBuffers directly.
 */
package unnamed;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class VertexBuffers {
    /**
     * Number of vertices the arrays were sized for; zero after destroy.
     */
    private int count;
    private FloatBuffer texCoords;
    private FloatBuffer colors;
    private FloatBuffer normals;
    private FloatBuffer vertices;
    /**
     * Entries 0 to 3 name the texture coordinate, color, normal and position buffers; 0 marks an
     * absent buffer.
     */
    private int[] vboIds;

    public VertexBuffers() {
        this.count = 0;
        this.texCoords = null;
        this.colors = null;
        this.normals = null;
        this.vertices = null;
        this.vboIds = null;
    }

    public void setVertex(int i, float x, float y, float z) {
        // Three floats per vertex, so vertex 2 writes indices 6, 7 and 8. The array exists only if
        // allocate was given flag 0x80.
        this.vertices.put(i * 3 + 0, x);
        this.vertices.put(i * 3 + 1, y);
        this.vertices.put(i * 3 + 2, z);
    }

    public void allocate(int flags, int count) {
        GameApp2.instance.requireGL();
        // Earlier arrays and buffer objects are released first, so reallocating discards old data.
        destroy();
        
        if((flags & 1) != 0) this.texCoords = GlUtil.newFloatBuffer(count * 2);
        // Any one of the bits 0x04, 0x08 or 0x10 creates the color array.
        if((flags & 0x1c) != 0) this.colors = GlUtil.newFloatBuffer(count * 4);
        if((flags & 0x20) != 0) this.normals = GlUtil.newFloatBuffer(count * 3);
        // Flags 0x02 and 0x40 create nothing here. A mask of 0xa1 creates texture coordinates,
        // normals and positions.
        if((flags & 0x80) != 0) this.vertices = GlUtil.newFloatBuffer(count * 3);
        this.count = count;
    }

    public void setColor(int i, int packed) {
        // Four floats per vertex, unpacked by GlUtil from one packed int in red, green, blue,
        // alpha order.
        this.colors.put(i * 4 + 0, GlUtil.redOf(packed));
        this.colors.put(i * 4 + 1, GlUtil.greenOf(packed));
        this.colors.put(i * 4 + 2, GlUtil.blueOf(packed));
        this.colors.put(i * 4 + 3, GlUtil.alphaOf(packed));
    }

    public void setTexCoord(int i, float u, float v) {
        // Two floats per vertex; the array exists only if allocate was given flag 0x01.
        this.texCoords.put(i * 2 + 0, u);
        this.texCoords.put(i * 2 + 1, v);
    }

    public void destroy() {
        GL10 gl = GameApp2.instance.requireGL();
        this.count = 0;
        this.texCoords = null;
        this.colors = null;
        this.normals = null;
        this.vertices = null;
        // Buffer names are deleted only through a GL11 context; otherwise the array is dropped
        // without any GL call.
        if(this.vboIds != null && gl instanceof GL11) {
            GL11 vboGl = (GL11) gl;
            for(int i = 0; i < this.vboIds.length; i++) {
                if(this.vboIds[i] != 0) {
                    vboGl.glDeleteBuffers(1, new int[] { this.vboIds[i] }, 0);
                    // Each entry is zeroed so that a name is not passed to GL twice.
                    this.vboIds[i] = 0;
                }
            }
        }
        this.vboIds = null;
    }

    public int getCount() {
        return this.count;
    }

    public void bind(GL10 gl) {
        if(this.vboIds != null && gl instanceof GL11) {
            GL11 vboGl = (GL11) gl;
            // Each pointer call uses offset 0 into the buffer bound just before it, so the bind
            // must come first.
            if(this.vboIds[0] != 0) {
                vboGl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
                vboGl.glBindBuffer(GL11.GL_ARRAY_BUFFER, this.vboIds[0]);
                vboGl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, 0);
            }
            if(this.vboIds[1] != 0) {
                vboGl.glEnableClientState(GL10.GL_COLOR_ARRAY);
                vboGl.glBindBuffer(GL11.GL_ARRAY_BUFFER, this.vboIds[1]);
                vboGl.glColorPointer(4, GL10.GL_FLOAT, 0, 0);
            }
            if(this.vboIds[2] != 0) {
                vboGl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
                vboGl.glBindBuffer(GL11.GL_ARRAY_BUFFER, this.vboIds[2]);
                vboGl.glNormalPointer(GL10.GL_FLOAT, 0, 0);
            }
            if(this.vboIds[3] != 0) {
                vboGl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
                vboGl.glBindBuffer(GL11.GL_ARRAY_BUFFER, this.vboIds[3]);
                vboGl.glVertexPointer(3, GL10.GL_FLOAT, 0, 0);
            }
        } else {
            // Arrays that were never allocated stay null, and their client state is left as it
            // was.
            if(this.texCoords != null) {
                gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
                gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.texCoords);
            }
            if(this.colors != null) {
                gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
                gl.glColorPointer(4, GL10.GL_FLOAT, 0, this.colors);
            }
            if(this.normals != null) {
                gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
                gl.glNormalPointer(GL10.GL_FLOAT, 0, this.normals);
            }
            if(this.vertices != null) {
                gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
                gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.vertices);
            }
        }
    }

    public void unbind(GL10 gl) {
        if(this.vboIds != null && gl instanceof GL11) {
            GL11 vboGl = (GL11) gl;
            if(this.vboIds[0] != 0) vboGl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            if(this.vboIds[1] != 0) vboGl.glDisableClientState(GL10.GL_COLOR_ARRAY);
            if(this.vboIds[2] != 0) vboGl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
            if(this.vboIds[3] != 0) vboGl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
            // Unbinding the array buffer makes later pointer calls take client arrays instead of
            // offsets into a buffer.
            vboGl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
        } else {
            if(this.texCoords != null) gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            if(this.colors != null) gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
            if(this.normals != null) gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
            if(this.vertices != null) gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        }
    }
}
