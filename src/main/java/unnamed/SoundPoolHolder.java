/*
 * Wraps a SoundPool limited to one stream on the music stream, plus the current sound ID.
 */
package unnamed;

import android.media.AudioManager;
import android.media.SoundPool;

/**サウンドプールをラッピングをするクラス。
 *
 */
class SoundPoolHolder {
    SoundPoolHolder() {
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
    }

    /**
     * This initializer runs before the constructor body, so the constructor's pool replaces null.
     */
    public SoundPool soundPool = null;
    /**登録された音素材リソースのID*/
    public int soundId = 0;

    public void takeSoundId(SoundResource source) {
        soundId = source.soundId;
    }
}
