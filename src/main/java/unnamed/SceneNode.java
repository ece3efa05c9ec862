package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

/**
 * SceneNode is the base object representing the nodes in a scene graph.
 * Nodes can be built by the engine from bytes or from a stream.
 */
public abstract class SceneNode {

    SceneNode() { }

    /**
     * Build a node from an array of bytes, using the engine's current GL.
     * @param buf the buffer containing the node data
     */
    public static SceneNode fromBytes(byte[] buf) {
        return loadFromBytes(GameApp2.instance.requireGL(), buf);
    }

    /**
     * Reads the stream to its end, since available() is only an estimate and may report fewer
     * bytes than remain.
     */
    public static SceneNode loadFromStream(GL10 gl,InputStream in)
        throws IOException {
        byte[] buf;
        int len;
        int aval;
        int last;
        ByteArrayOutputStream out;

        aval = in.available();
        buf = new byte[aval];
        len = in.read(buf);
        // A non-negative result is a real byte and must be kept, as the else branch does.
        aval = in.read(); // probe for data beyond the available() estimate
        // Takes the shortcut only when one read filled the buffer and nothing follows; a short
        // read or an extra byte goes through the copying path.
        if( aval < 0 && len == buf.length ) {
            // the whole stream fit into the first read
            return loadFromBytes(gl, buf);
        } else {
            // available() was too small: collect the rest of the stream
            out = new ByteArrayOutputStream(buf.length+1);
            out.write(buf,0,len);
            if( aval >= 0 ) {
                out.write(aval);
            }

            while(true) {
                // The buffer has the size of the first available() estimate; if that was 0, this
                // read returns 0 and the loop goes on one byte at a time.
                last = in.read(buf);
                if( last > 0 ) {
                    out.write(buf,0,last);
                }
                // This single-byte read detects EOF; a byte it returns is written after the block.
                last = in.read();
                if( last < 0 ) {
                    buf = out.toByteArray();
                    break; // EOF
                }

                out.write(last);
            }
            return loadFromBytes(gl, buf);
        }
    }

    /**
     * Build a node from buffered bytes.
     */
    public static SceneNode loadFromBytes(GL10 gl,byte[] buf) {
        // The engine alone decides how the bytes become a node; null input handling is up to it.
        return GameApp2.instance.loadImage(gl, buf);
    }

    /**
     * Open a node from the given stream.
     * Reads the whole stream, then builds a SceneNode from it
     * with the engine's current GL.
     */
    public static SceneNode fromStream(InputStream in)
        throws IOException {
        return loadFromStream(GameApp2.instance.requireGL(),in);
    }

    public void release() { }

    public void onFrame(int frames) { }

    /**
     * Returns 0 here; subclasses may override it to report a type.
     */
    public int getType() {
        return 0;
    }
}
