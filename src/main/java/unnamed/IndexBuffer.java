/*
 * Element indices held either in a client ShortBuffer or in a GL buffer object, chosen by a
 * nonzero bufferId.
 */
package unnamed;

import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class IndexBuffer
{
    private int count;
    private ShortBuffer buffer;
    private int bufferId;

    public ShortBuffer getBuffer()
    {
	// Returns null while a buffer object id is set; the client buffer is exposed only when
	// bufferId is 0.
	return (bufferId != 0) ? null : buffer;
    }
    
    public int getCount()
    {
	return count;
    }

    public void bind(GL10 gl)
    {
	if (bufferId != 0) {
	    // Binding needs a GL11 context; on a plain GL10 context this does nothing.
	    if (gl instanceof GL11) {
		((GL11)gl).glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, bufferId);
	    }
	}
    }

    public void unbind(GL10 gl)
    {
	if (bufferId != 0) {
	    if (gl instanceof GL11) {
		((GL11)gl).glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
	    }
	}
    }
}
