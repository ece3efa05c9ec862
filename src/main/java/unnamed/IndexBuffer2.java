/*
 * Plain holder of triangle indices and their GL buffer name, with no logic.
 */
package unnamed;

import java.nio.ShortBuffer;

/**
 * 三角形のインデックス列. glIdが0ならindicesをクライアント側から渡します.
 */
public class IndexBuffer2 extends Element {
	public ShortBuffer indices;
	public int glId;
}
