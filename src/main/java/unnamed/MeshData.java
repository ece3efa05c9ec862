/*
 * Holds mesh fields; the only computed value is the pending count, vertexCount minus usedCount, so
 * 10 and 4 give 6.
 */
package unnamed;

class MeshData {
    int flags;

    public int vertexCount;
    public int usedCount;

    public long[] weightOffsets;
    public long[] weightIds;
    public BoneWeight[] bones;
    public Bone[] boneGroups;

    public long[] vertexOffsets;
    public boolean hasColor;
    public int color;
    public int[] indexCounts;
    public int[] indexOffsets;

    public byte[] rawBytes;

    public int getPendingCount() {
        return vertexCount - usedCount;
    }
}
