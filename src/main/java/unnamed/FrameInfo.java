/*
 * Plain mutable record of per-frame arrays, sizes and a modified flag, with no behaviour of its
 * own.
 */
package unnamed;

public class FrameInfo{
	public int color;

	public Bone[] nodes;

	public VertexSpan[] parts;

	public long[] seedLow;

	public long[] seedHigh;

	public byte[] pixelData;

	public int sizeX;

	public int sizeY;

	public int[] cellX;

	public int[] cellY;

	public long[] timestamps;

	public boolean modified;
}
