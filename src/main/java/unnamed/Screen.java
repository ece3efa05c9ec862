/*
 * Abstract Component whose constructor binds a Drawer peer and registers itself with it. Text
 * drawing and the item and display queries go to that peer.
 */
package unnamed;

public abstract class Screen extends Component {
    public Screen() {
        // Without an explicit peer, GameApp2.createGame supplies one.
        this(GameApp2.instance.createGame());
    }

    public Screen(Drawer peer) {
        this.peer = peer;
        // Runs inside the constructor, so it sees this screen before any subclass field
        // initializers have run.
        this.peer.draw(this);
    }

    public void onCommand(int a, String b) {
    }

    public void onSize(int a, int b) {
    }

    public void drawString(String text, int x, int y, int size) {
        peer.drawString(text, x, y, size);
    }

    public void drawText(String text, int x, int y) {
        peer.drawTextAt(text, x, y);
    }

    public int getCurrentItem() {
        return peer.getDepth();
    }

    public Graphics getCurrentDisplay() {
        // Only the screen currently bound through Display2 may get graphics; any other screen
        // throws a RuntimeException.
        if (Display2.getCurrent() != this) {
            throw new RuntimeException("CurrentFrame is not this");
        }
        return peer.getClipRect();
    }
}
