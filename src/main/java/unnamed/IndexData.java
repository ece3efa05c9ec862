/*
 * Index buffer type with no members of its own; MeshResources.dumpElement prints its indices.
 */
package unnamed;

public class IndexData extends IndexBuffer2 {
}
