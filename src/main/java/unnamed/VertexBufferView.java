/*
 * Typed vertex array whose buffer holds vertexCount × componentCount values of byte, short, int or
 * float type. It also stores the GL buffer name once uploaded.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

/**
 * 頂点配列．位置，頂点色，法線ベクトル，テクスチャー座標を格納する．
 * 
 */
public class VertexBufferView extends Element {
	int encoding;

	/**
	 * 頂点の数．
	 */
	int vertexCount;

	public Buffer buffer;
	public int glId;

	public byte componentSize;
	/**
	 * 頂点ごとの配列要素の数．
	 */
	byte componentCount;
	
	/**
	 * Reads component offs of vertex i at flat index componentCount × i + offs, converted to
	 * float. For example, componentCount 3, i = 2 and offs = 1 read element 7. Any buffer that is
	 * not byte, short or int is cast to FloatBuffer.
	 */
	float get(int i, int offs) {
		if (buffer instanceof ByteBuffer) {
            return ((ByteBuffer) buffer).get(componentCount * i + offs);
		} else if (buffer instanceof ShortBuffer) {
			return ((ShortBuffer) buffer).get(componentCount * i + offs);
		} else if (buffer instanceof IntBuffer) {
			return ((IntBuffer) buffer).get(componentCount * i + offs);
		} else {			
			return ((FloatBuffer) buffer).get(componentCount * i + offs);
		}
	}
}
