/*
 * Static pass-through to GameApp2's pointer object, which moves the pointer and reports its
 * coordinates.
 */
package unnamed;

public class CursorFacade {
    public static void setPosition(int x, int y) {
        GameApp2.instance.pointer.moveTo(x, y);
    }

    public static int getX() {
        return GameApp2.instance.pointer.getX();
    }

    public static int getY() {
        return GameApp2.instance.pointer.getY();
    }
}
