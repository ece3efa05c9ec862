/*
 * MediaControl created through GameApp2.createSurface(-1). In this base class each control method
 * does nothing, getState returns 0 and getInfo returns null.
 */
package unnamed;

public class MediaPlayer implements MediaControl {
    protected MediaPlayer() {
    }

    public static MediaPlayer create() {
        return GameApp2.instance.createSurface(-1);
    }

    public void setVolume(int caps, int volume) {
    }

    public void attach(ReadableSource source) {
    }

    public int getState() {
        return 0;
    }

    public Node getInfo() {
        return null;
    }

    public void play() {
    }

    public void play(int repeat) {
    }

    public void stop() {
    }
}
