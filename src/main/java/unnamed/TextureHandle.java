/*
 * Reference-counted GL texture name belonging to a Texture2; handle stays zero until a name is
 * generated.
 */
package unnamed;

public class TextureHandle {
    final Texture2 owner;

    public int refCount;
    public int handle;
    public boolean ownsHandle;

    public TextureHandle(Texture2 owner) {
        this.owner = owner;
        this.refCount = 1;
        this.handle = 0;
        this.ownsHandle = true;
    }
}
