/*
 * A MediaPlayer tied to the GameApp2 that created it through createSurface.
 */
package unnamed;

class SurfaceImpl extends MediaPlayer {

    final GameApp2 owner;

    SurfaceImpl(GameApp2 owner) {
        super();
        this.owner = owner;
    }

}
