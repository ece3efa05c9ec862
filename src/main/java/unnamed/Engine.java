/*
 * Sound engine looked up by name through GameApp2.findSound. This base class supports no feature,
 * ignores setSize and returns no handle.
 */
package unnamed;

public class Engine {
    protected Engine() {
    }

    protected Engine(String name) {
    }

    public static Engine forName(String name) {
        return GameApp2.instance.findSound(name);
    }

    public boolean supports(int feature) {
        return false;
    }

    public void setSize(int width, int height) {
    }

    public ImageData createHandle(Screen screen, int x, int y, int w, int h) {
        return null;
    }
}
