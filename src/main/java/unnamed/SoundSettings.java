/*
 * Sets GameApp2's global sound flag only for media type -1, where any nonzero type enables sound.
 */
package unnamed;

public class SoundSettings {
    public static final void setSoundEnabled(int mediaType, int type) {
        if (mediaType == -1) {
            GameApp2.instance.soundEnabled = type != 0;
        }
    }
}
