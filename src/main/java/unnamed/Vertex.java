/*
 * Mutable vertex record of buffer offset, stride, length and x/y/z, bound permanently to one
 * CommandQueue.
 */
package unnamed;

class Vertex {

    int bufferOffset;
    int bufferStride;
    int bufferLength;
    float x;
    float y;
    float z;

    final CommandQueue owner;

    Vertex(CommandQueue owner) {
        this.owner = owner;
    }
}
