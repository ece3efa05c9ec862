package unnamed;

/**
 * Sound-effect player. Effects are the clips that se.csv names in SoundBank; each one plays on
 * the next of a few shared players, so a new effect cuts off the oldest one still sounding.
 */
public class SaveStore implements Updatable {

	public static SaveStore instance;

	private static final int PLAYER_COUNT = 4;

	// Volume in percent, 0..100, as MediaPlayer.setVolume(4, ...) takes it.
	public int volume = 100;

	public boolean enabled = SoundBank.enabled;

	private MediaPlayer[] players = new MediaPlayer[PLAYER_COUNT];

	private ReadableSource[] loaded = new ReadableSource[PLAYER_COUNT];

	private int nextPlayer;

	// Per player: fade length and time left in ms, -1 when no fade runs; fadeIn rises to volume.
	private int[] fadeDuration = new int[PLAYER_COUNT];
	private int[] fadeElapsed = new int[PLAYER_COUNT];
	private boolean[] fadeIn = new boolean[PLAYER_COUNT];
	/** A player can be stopped only once a clip has been attached to it. */
	private boolean[] attached = new boolean[PLAYER_COUNT];

	public SaveStore() {
		instance = this;
		for (int i = 0; i < PLAYER_COUNT; i++) {
			players[i] = MediaPlayer.create();
			fadeDuration[i] = -1;
		}
	}

	public void play(String name) {
		playSound(name);
	}

	/**
	 * Returns the player id used for fadeIn/fadeOut, or -1 when nothing was played (sound off, or
	 * a name se.csv does not list).
	 */
	public int playSound(String name) {
		return playClip(SoundBank.INSTANCE.getClip(name));
	}

	public int playClip(ReadableSource clip) {
		if (!SoundBank.enabled || !enabled || clip == null) {
			return -1;
		}
		int id = nextPlayer;
		nextPlayer = (nextPlayer + 1) % PLAYER_COUNT;
		MediaPlayer player = players[id];
		try {
			if (attached[id]) {
				player.stop();
			}
			releaseLoaded(id);
			player.attach(clip);
			attached[id] = true;
			player.setVolume(4, volume);
			fadeDuration[id] = -1;
			player.play();
		} catch (Exception e) {
			GameThread.reportErrorWith(MessageUtils.getText(30), e);
			return -1;
		}
		return id;
	}

	/**
	 * Plays an effect held as raw sound data (a skill's effect bytes); the loaded clip is released
	 * when its player is reused.
	 */
	public int playBytes(byte[] data) {
		if (!SoundBank.enabled || !enabled || data == null) {
			return -1;
		}
		ReadableSource clip = Loader2.loadBytes(data);
		clip.attachChild(null, true);
		int id = playClip(clip);
		if (id < 0) {
			clip.release();
		} else {
			loaded[id] = clip;
		}
		return id;
	}

	public void fadeOut(int id, int duration) {
		startFade(id, duration, false);
	}

	public void fadeIn(int id, int duration) {
		startFade(id, duration, true);
		if (id >= 0) {
			players[id].setVolume(4, 0);
		}
	}

	private void startFade(int id, int duration, boolean rising) {
		if (id < 0) {
			return;
		}
		fadeDuration[id] = Math.max(1, duration);
		fadeElapsed[id] = fadeDuration[id];
		fadeIn[id] = rising;
	}

	private void releaseLoaded(int id) {
		if (loaded[id] != null) {
			loaded[id].release();
			loaded[id] = null;
		}
	}

	@Override
	public void update2(GameThread game) {
		for (int i = 0; i < PLAYER_COUNT; i++) {
			if (fadeDuration[i] < 0) {
				continue;
			}
			fadeElapsed[i] -= GameThread.currentFrameDuration;
			if (fadeElapsed[i] <= 0) {
				fadeDuration[i] = -1;
				if (fadeIn[i]) {
					players[i].setVolume(4, volume);
				} else {
					players[i].stop();
				}
				continue;
			}
			int part = volume * fadeElapsed[i] / fadeDuration[i];
			players[i].setVolume(4, fadeIn[i] ? volume - part : part);
		}
	}

	@Override
	public void dispose() {
		for (int i = 0; i < PLAYER_COUNT; i++) {
			if (attached[i]) {
				players[i].stop();
			}
			releaseLoaded(i);
		}
		if (instance == this) {
			instance = null;
		}
	}
}
