/*
 * A Bitmap2 tied to the GameApp2 that made it, as createImage does.
 */
package unnamed;

class ImageImpl extends Bitmap2 {

    final GameApp2 owner;

    ImageImpl(GameApp2 owner) {
        super();
        this.owner = owner;
    }

}
