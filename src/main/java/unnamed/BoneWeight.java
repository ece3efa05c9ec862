/*
 * Pairs a vertex index with a weight value; it holds data only.
 */
package unnamed;

class BoneWeight {
    public int vertexIndex;
    public int weightValue;
}
