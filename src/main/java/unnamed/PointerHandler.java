package unnamed;

/**
 * Pointer of the Android host: keeps the last position it was moved to.
 */
public class PointerHandler extends Pointer {
    private int x;
    private int y;

    @Override
    public void moveTo(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }
}
