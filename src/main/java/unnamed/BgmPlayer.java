/*
 * Plays background music through one MediaPlayer: a battle track and an optional map track are
 * loaded at construction and kept until dispose, while a one-off track loaded by playBgm is
 * released on the next stop. startTrack is the shared path: it stops whatever is playing, attaches
 * a source and starts it looping. update2 must run each frame to advance a fade set by fadeTo and
 * to replay after restartPending is set.
 */
package unnamed;

public class BgmPlayer implements Updatable{
	
	/**
	 * Set by the ResourceSource constructor, which every constructor runs, and cleared by dispose.
	 */
	public static BgmPlayer instance;
	
	public ReadableSource battleTrack; 
	
	public ReadableSource mapTrack;
	
	/**
	 * The next update2 clears it and replays from the player's current state, but only if music is
	 * enabled and a track is attached.
	 */
	public boolean restartPending;
	
	@Override
	public void update2(GameThread game) {
		if (!SoundBank.enabled)
			return;
		// Once playBgm has failed, fades and pending restarts are no longer processed.
		if (failCount > 0)
			return;
		// fadeElapsed counts down from fadeDuration, and the fade ends on the first frame after it
		// goes negative, when fadeDuration returns to -1.
		if (fadeDuration > -1) {
			if (fadeElapsed < 0)
				fadeDuration = -1;
			else
				fadeElapsed -= GameThread.currentFrameDuration;
			if (trackActive) {
				audio.setVolume(4, volume == 0 ? 0 : (int)(volume * currentVolume()));
			}
		}
		
		if (restartPending) {
			restartPending = false;
			try {
				if (enabled && trackActive)
					audio.play(audio.getState());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void dispose() {
		instance = null;
		stop();
		if (battleTrack != null)
			battleTrack.release();
		if (mapTrack != null)
			mapTrack.release();
	}
	
	/**
	 * Fades from the current base volume to newVolume, counted down in units of
	 * GameThread.currentFrameDuration. Example: base 1.0 and fadeTo(1000, 0.0F) give fadeDelta 1.0
	 * and base 0.0, so currentVolume() is 1.0 at the start, 0.5 after 500 and 0.0 at the end.
	 */
	public void fadeTo(int duration, float newVolume) {
		fadeDuration = duration;
		fadeElapsed = fadeDuration;
		fadeDelta = baseVolume - newVolume;
		baseVolume = newVolume;
	}
	
	public void setVolume(int volume) {
		if (!SoundBank.enabled)
			return;
		this.volume = volume;
		if (trackActive) {
			audio.setVolume(4, volume == 0 ? 0 : (int)(volume * currentVolume()));
		}
	}
	
	public float currentVolume() {
		if (fadeDuration == -1)
			return baseVolume;
		float value = baseVolume + fadeDelta * fadeElapsed/ fadeDuration;
		// Once fadeElapsed drops below zero, the interpolation would overshoot the target, so it
		// is clamped to baseVolume.
		if ((fadeDelta > 0.0F && value < baseVolume) || (fadeDelta < 0.0F && value > baseVolume))
			return baseVolume;
		return value;
	}
	
	private MediaPlayer audio;
	
	private int fadeDuration = -1;
	private int fadeElapsed;
	private float baseVolume = 1.0F;
	private float fadeDelta = 0.0F;
	
	/**
	 * Player volume for channel 4; update2 and setVolume multiply it by currentVolume().
	 */
	int volume = 100;
	
	boolean enabled = SoundBank.enabled;
	
	/**
	 * The one-off source started by playBgm. stop releases it, whereas dispose releases
	 * battleTrack and mapTrack.
	 */
	ReadableSource sData;
	
	/**
	 * Any non-zero count turns off playBgm and update2 for the rest of this player's life.
	 */
	int failCount;
	

	public BgmPlayer(String trackName) {
		this(ResourceSource.instance, trackName);
	}
	
	public BgmPlayer(ResourceSource arc) {
		instance = this;
		audio = MediaPlayer.create();
	
		try {
			// Without this entry, battleTrack stays null and playBattleTrack does nothing.
			if (!arc.has("bgm/bgm_battle1.mld")) {
				return;
			}			
			// With the capability, a .bgm resource is loaded by URL; otherwise the packed .mld is
			// read from the archive, with an _n suffix while GameThread.debugEnabled is set.
			if (Capabilities.isSupported()) {
				battleTrack = Loader2.loadByName("resource:///bgm/bgm_battle1.bgm");
			} else {
				battleTrack = ResourceStore.loadPackedData(arc, "bgm/bgm_battle1" + (GameThread.debugEnabled ? "_n" : "") + ".mld");
			}
			battleTrack.attachChild(null, true);
		} catch (Exception e) {
			GameThread.reportErrorWith(MessageUtils.getText(125), e);
		}
	}
	
	/**
	 * Runs the battle-track constructor first. A null trackName leaves mapTrack null, and load
	 * errors are reported and swallowed.
	 */
	public BgmPlayer(ResourceSource arc, String trackName) {
		this(arc);
		try {
			if (trackName != null) {
				if (Capabilities.isSupported()) {
					mapTrack = Loader2.loadByName("resource:///" + trackName + ".bgm");
				} else {
					mapTrack = ResourceStore.loadPackedData(arc, trackName + (GameThread.debugEnabled ? "_n" : "") + ".mld");
				}
				mapTrack.attachChild(null, true);
			}
		} catch (Exception e) {
			GameThread.reportErrorWith(MessageUtils.getText(124), e);
		}
	}
	
	/**
	 * stop resets this only when sData was set, so after a battle or map track it stays true.
	 */
	boolean trackActive;
	
	public void startTrack(ReadableSource source) {
		if (!SoundBank.enabled)
			return;
		stop();
		audio.setVolume(7,1);
		audio.attach(source);
		trackActive = true;
		// Starts at the unfaded volume; a running fade rescales it on the next update2.
		audio.setVolume(4, this.volume);
		audio.setVolume(1, 10);
		// Music repeats without end in either format; at the player's default of 0 it would end
		// after its first pass.
		audio.setVolume(6, -1);
		play();
	}
	
	public void playMapTrack() {
		if (mapTrack != null) {
			startTrack(mapTrack);
		}
	}
	
	public void playBattleTrack() {
		if (battleTrack != null) {
			startTrack(battleTrack);
		}
	}
	
	public void playBgm(ResourceSource arc, String str0) {
		if (!SoundBank.enabled)
			return;
		try {
			stop();
			// This check comes after stop, so once a load has failed, a later call only silences
			// the current music.
			if (failCount > 0)
				return;
			
			// Names may carry the .mld extension or not; the right suffix for each format is added
			// below.
			if (str0.endsWith(".mld"))
				str0 = str0.substring(0, str0.length() - 4);			
			
			ReadableSource source;
			
			if (Capabilities.isSupported()) {
				source = Loader2.loadByName("resource:///" + str0 + ".bgm");
			} else {
				source = ResourceStore.loadPackedData(arc, str0 + (GameThread.debugEnabled ? "_n" : "") + ".mld");
			}
			try {
				source.attachChild(null, true);				
				startTrack(source);
			} finally {
				// A source that did not end up attached to audio is released here, including when
				// attachChild throws; otherwise sData takes it over for stop to release.
				if (source != audio.getInfo())
					source.release();
				else
					sData = source;
			}
			
		} catch (Exception e) {
			failCount++;
			GameThread.reportErrorWith(MessageUtils.getText(30), e);
		}
	}
	
	public void play() {
		if (!SoundBank.enabled)
			return;
		if (enabled && trackActive)
			audio.play();
	}
	
	public void stop() {
		if (trackActive)
			audio.stop();
		
		if (sData != null) {
			trackActive = false;
			sData.onExit();
			sData.release();
			sData = null;
		}
	}
	
	public void setEnabled(boolean flag) {
		// Music can be enabled only while SoundBank.enabled is set, and a call with the current
		// value does nothing.
		flag = flag & SoundBank.enabled;
		if (enabled != flag) {
			enabled = flag;
			if (!enabled) {
				stop();
			} else {
				play();
			}
		}
	}
}
