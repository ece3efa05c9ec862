package unnamed;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer.OnCompletionListener;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

/* 音の駆動オブジェクト */
public class SoundPlayer extends MediaPlayer implements OnCompletionListener {
	/**最大同時再生数（ポート数） */
	private static final int MAX_CONCURRENT_PLAYS = 4;
	/**同時再生用に保持しておくオーディオプレイヤの配列。サイズは最大同時再生数。 */
	private static SoundPlayer[] instances = new SoundPlayer[MAX_CONCURRENT_PLAYS];
	/**音が有効であることを示すフラグ。stopAllAndDisableが呼ばれると偽になる。 */
	private static boolean enabled = true;
	/**
	 * Single pool shared by every player; its soundId holds the sound of the most recent load, not
	 * a per-player value.
	 */
	private static SoundPoolHolder sharedPool = new SoundPoolHolder();// 共用SoundPool
	/**
	 * Caches load IDs so each file or resource is loaded into the shared pool only once; keys are
	 * the raw resource ID as a string or the file's absolute path.
	 */
	private static HashMap loadedSounds = new HashMap<>();// Map<String,Integer>(Filename/ResourceId,LoadId)
	/**スクリプト (ScriptPlayer 271) から鳴らす音のプレイヤ。 */
	public static SoundPlayer instance = new SoundPlayer();
	/**loadで読んだ音素材とその名前。loadの返す番号はこの中の位置。 */
	private Vector loadedSources = new Vector();
	private Vector loadedNames = new Vector();
	/**最後に発音された音が共用ポートであれば偽。 */
	private static boolean lastPortPlay = false;
	/**ポート番号。 */
	private int port;
	
	// SoundResource tied with the SoundPlayer.
	/**{@link #getInfo()}で取得できる音素材。 */
	private SoundResource source;
	// MediaPlayer used by the SoundPlayer.
	private android.media.MediaPlayer mediaPlayer;
	/**
	 * Stream ID returned by SoundPool.play; 0 means no stream, and applyVolume then leaves the
	 * pool alone.
	 */
	private int soundStreamId;
	/**このプレイヤの音素材を共用SoundPoolに読み込んだときのサウンドID。0は未読み込み。 */
	private int poolSoundId;
	/**再生開始時刻。*/
	private long startTime;
	/**音素材の長さ。*/
	private int duration;// Duration of the sound.
	// Attributes
	/**属性保持用配列 */
	private int[] attributes = new int[8];
	// Action listener
	/**アクションリスナ。 */
	private ActionListener listener;
	// Loop group variables.
	/**ループ開始位置の時間のリスト(ms) */
	private int[] loopStarts;
	/**ループ開始位置のグループ番号のリスト */
	private int[] loopGroups;
	/**ループセクションが再生中か否かの真理値リスト */
	private boolean[] loopEnabled;
	/**ループ再生回数のリスト(0以下で指定なし) */
	private int[] loopLimits;
	/**ループ再生回数カウンタのリスト */ 
	private int[] loopCounts;
	/**現在のループセクション。 */
	private int currentLoop = -1;
	/**ループ再生済み回数カウンタ。 */
	private int loopCount;
	/**再生中で有ればtrue、そうでなければfalse。 */
	private boolean playing;
	/**終了フラグ。 */
	private boolean ended;

	/** ポートナンバーなしのコンストラクタ。通常の共用ポートはこれ。*/
	protected SoundPlayer() {
		// -1 marks a shared-port player, which play() places in the instances array by priority.
		this.port = -1;// Unspecified port.
		this.listener = null;
		init();
	}

	/**
	 * Construct a new SoundPlayer bound to a simultaneous sound port.
	 * 
	 * @param port
	 *            the number of the simultaneous port. Ranging from 0 to 3.
	 */
	protected SoundPlayer(int port) {
		synchronized (instances) {
			// Valid ports are 0 to MAX_CONCURRENT_PLAYS - 1, i.e. 0..3; a fixed-port player owns
			// slot instances[port].
			if (port < 0 || MAX_CONCURRENT_PLAYS <= port) {
				throw new IllegalArgumentException("Invalid port number");
			}
			this.port = port;
			this.listener = null;
			init();
		}
	}

	/**
	 * 初期化メソッド。
	 */
	private void init() {
		source = null;// レジスタ設定初期化
		mediaPlayer = null;// メディアプレイヤーの初期化
		soundStreamId = 0;// サウンドストリームの初期化
		startTime = 0;// 開始時間の初期化
		// Priority, 1..10 per setVolume; in play() higher values win a slot and equal values
		// replace.
		attributes[1] = 5;// 優先度の初期値
		// Volume in percent, 0..100; 100 plays at full scale.
		attributes[4] = 100;// 音量の初期値

	}

	/**
	 * 音素材の有効性をチェックするメソッド。
	 * 
	 */
	private void requireValidSource() {
		// SourceがNULLでないかどうか
		if (source == null) {
		}
		// Source is not prepared
		if (!source.isPrepared()) {
			// Playback calls fail with status 1 when the attached source is not prepared.
			throw new StatusException3(1);
		}

	}

	/**
	 * MediaPlayerを開放する。
	 */
	private void releaseMediaPlayer() {
		if (mediaPlayer != null) {
			// リスナーの削除
			mediaPlayer.setOnCompletionListener(null);
			// メディアプレイヤーの開放
			mediaPlayer.release();
			// Nulling lets later code tell that no MediaPlayer exists and fall back to the shared
			// SoundPool.
			mediaPlayer = null;
		}
	}

	/**
	 * 音素材をSoundPoolに読み込む。
	 */
	private void loadSoundPoolSound() {
		// if sound effects
		if (source.shortEffect && source.soundPool != null) {
			// Use already loaded menber SP.
			sharedPool.takeSoundId(source);
		} else {
			// Use shared SP by loading sound.
			if (source.hasRawResource()) {
				AssetFileDescriptor afd = null;
				try {
					afd = source.openFileDescriptor();
					String keyName = String.valueOf(source.getRawResId());
					// The first use loads into the shared pool and records the ID; later uses
					// reuse it without loading again.
					if (!loadedSounds.containsKey(keyName)) {
						// Register to shared SoundPool.
						int loadedId = sharedPool.soundPool.load(afd, 1);
						loadedSounds.put(keyName, loadedId);
						sharedPool.soundId = loadedId;
					} else {
						int loadedId = (Integer) loadedSounds.get(keyName);
						sharedPool.soundId = loadedId;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (afd != null)
							afd.close();
					} catch (Exception e) {
					}
				}
			} else {
				String keyName = source.getPlaybackFile().getAbsolutePath();
				if (!loadedSounds.containsKey(keyName)) {
					// Register to shared SoundPool.
					int loadedId = sharedPool.soundPool.load(keyName, 1);
					loadedSounds.put(keyName, loadedId);
					sharedPool.soundId = loadedId;
				} else {
					int loadedId = (Integer) loadedSounds.get(keyName);
					sharedPool.soundId = loadedId;
				}
			}

			// Assign loaded sound resource into this player.
			if (sharedPool.soundId == 0) {// Failed to register
				// A zero soundId is treated as a failed load; the load check and duration are then
				// skipped.
				return;
			} else {
				// Short effects keep the ID and pool on the source, so the next call takes the
				// takeSoundId path.
				if (source.shortEffect) {
					// Add to private handler registory
					source.soundId = sharedPool.soundId;
					source.soundPool = sharedPool.soundPool;
				}
			}
		}
		// Just check correctness.
		long t = System.currentTimeMillis();
		// SoundPool loads asynchronously and play returns 0 until the sound is ready, so a silent
		// play is retried for up to 5000 ms to wait for the load.
		while ((System.currentTimeMillis()) - t < 5000) {
			// Volumes of 0 keep the probe inaudible; loop 0 plays it once at rate 1.
			int id = sharedPool.soundPool.play(sharedPool.soundId, 0, 0, 1, 0, 1);
			if (id != 0) {
				break;
			}
		}
		// Get duration
		this.duration = source.getDurationMs();
	}

	/**
	 * Releases the shared SoundPool together with the sound loaded into it.
	 */
	public static void releaseSoundPool() {
		// Afterwards soundPool is null and soundId 0, so applyVolume and play no longer use the
		// pool.
		if (sharedPool.soundPool != null) {
			if (sharedPool.soundId != 0) {
				sharedPool.soundPool.unload(sharedPool.soundId);
			}
			sharedPool.soundPool.release();
			sharedPool.soundPool = null;
			sharedPool.soundId = 0;
		}
	}

	/**
	 * すべてのインスタンスを停止し、以降再生できないようにする。
	 */
	public static void stopAllAndDisable() {
		synchronized (instances) {
			for (int i = instances.length - 1; i >= 0; i--) {
				if (instances[i] != null)
					instances[i].stop();
			}
			// Set under the instances lock so no play() can start between stopping and disabling;
			// play() does nothing until enableAll.
			enabled = false;
		}
	}

	/**
	 * すべてのインスタンスを再生可能にする。
	 */
	public static void enableAll() {
		synchronized (instances) {
			enabled = true;
		}
	}

	/**
	 * Prepares the current sound for playing, either with a MediaPlayer
	 * or with the shared SoundPool depending on attribute 7.
	 */
	private void prepareSource() {
		// Release previous resource
		releaseMediaPlayer();
		// Use the SoundPool unless attribute 7 is 1
		if (attributes[7] != 1) {
			// Any value other than 1 in attribute 7, including the default 0, selects the shared
			// SoundPool.
			loadSoundPoolSound();
			poolSoundId = sharedPool.soundId;
		} else {
			AssetFileDescriptor afd = null;
			FileInputStream fi = null;
			// If raw resource
			if (source.hasRawResource()) {
				try {
					afd = source.openFileDescriptor();
					mediaPlayer = new android.media.MediaPlayer();
					mediaPlayer.setDataSource(afd.getFileDescriptor(),
							afd.getStartOffset(), afd.getLength());
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (afd != null)
							afd.close();
					} catch (Exception e) {
					}
				}
			} else {
				// Allocate resource
				try {
					fi = new FileInputStream(source.getPlaybackFile());
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				if (fi != null) {
					try {
						mediaPlayer = new android.media.MediaPlayer();
						mediaPlayer.setDataSource(fi.getFD());
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						// The stream may be closed once setDataSource returns; the player keeps
						// its own reference to the descriptor.
						if (fi != null) {
							try {
								fi.close();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}
					}
				} else {
					// With no file, no MediaPlayer is created and duration and loop data keep
					// their earlier values.
					return;
				}
			}
			try {
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Apply volume right now.
			applyVolume();
			// Get duration
			this.duration = mediaPlayer.getDuration();
			// Get loop counts
			int len = source.getLoopCount();
			// All five arrays share length len and index the same loop entry.
			if (len > 0) {
				loopStarts = new int[len];
				loopGroups = new int[len];
				loopEnabled = new boolean[len];
				loopLimits = new int[len];
				loopCounts = new int[len];
				source.copyLoopData(loopStarts, loopGroups, loopEnabled,
						loopLimits);
			} else {
				// A source without loop sections drops those of the previous source.
				loopStarts = null;
			}
		}
	}

	/**
	 * Unregister this player from the instances array.
	 */
	private void unregister() {
		// Release the MediaPlayer if any.
		releaseMediaPlayer();
		// Unmark as playing.
		playing = false;
		// Fill blank space
		int idx = -1;
		// Shared-port players keep occupied slots packed at the front, so the removed entry is
		// closed up. Example: [A, B, C, D] without B becomes [A, C, D, null].
		if (port < 0) {
			for (int i = 0; i < instances.length; i++) {
				if (instances[i] == this) {
					idx = i;
					break;
				}
			}
			if (idx >= 0) {
				if (idx < instances.length - 1) {// if idx is not the tail
					System.arraycopy(instances, idx + 1, instances, idx,
							instances.length - 1 - idx);
				}
				instances[instances.length - 1] = null;// make sure to be
				// cleared
				// tail.
			}
		} else {
			// A fixed-port player owns only its own slot, so clearing it is enough.
			instances[port] = null;
		}
	}

	/**
	 * Apply volume to the MediaPlayer object.
	 */
	private void applyVolume() {
		// Cast before dividing so 75 becomes 0.75f rather than integer 0.
		float vol = (float) attributes[4] / 100;
		if (mediaPlayer != null) {
			mediaPlayer.setVolume(vol, vol);
		} else if (sharedPool.soundPool != null) {
			if (soundStreamId != 0) {
				sharedPool.soundPool.setVolume(soundStreamId, vol, vol);
			}
		}
	}

	/**
	 * 指定位置へシークし、次のループ開始位置までの待ち時間を求める。
	 * 
	 * @param pos the position to seek to.
	 */
	private void seekTo(int pos) {
		// Apply duration
		int seekPos = ((this.duration > 0) ? (pos % this.duration) : 0);
		// seekPos wraps pos into the clip: with duration 5000, pos 12500 seeks to 2500; a zero
		// duration seeks to 0.
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(seekPos);
		}
		// Set and get loop wait
		int wait = -1;
		// Reset current loop.
		currentLoop = -1;
		// If any loop defined,
		if (loopStarts != null) {
			int dist = Integer.MAX_VALUE;
			int nearest = -1;
			// リストを線形走査してループを探索する
			for (int i = 0; i < loopStarts.length; i++) {
				// Picks the enabled, not exhausted loop with the earliest start after pos; a limit
				// of 0 or less means unlimited.
				if (loopEnabled[i]                        // 再生中ループだけ
						&& (loopLimits[i] <= 0 || loopCounts[i] < loopLimits[i]) // 指定再生回数以上のループは除外
						&& pos < loopStarts[i] && loopStarts[i] < dist) { // 現在位置より開始位置が遅いループだけ
					nearest = i;
					dist = loopStarts[i];
				}
			}
			// if next loop is found, set wait to within the loop
			if (nearest >= 0) {
				// onCompletion jumps back within this loop's group.
				currentLoop = nearest;
				// Example: pos 1200 and a nearest start of 3000 give a wait of 1800 ms.
				wait = loopStarts[nearest] - pos;
			}
		}
		// if no loop found, set wait to within the rest of the clip
		if (wait < 0) {
			// With no loop ahead the wait runs to the clip's end, e.g. duration 5000 and pos 1200
			// give 3800.
			wait = duration - pos;
		}
	}

	/**
	 * {@inheritDoc}
	 * 属性を設定する。
	 */
	@Override
	public void setVolume(int target, int value) {
		synchronized (instances) {
			switch (target) {
			case 1: {
				if (1 <= value && value <= 10) {
					attributes[1] = value;
					return;
				} else {
					throw new IllegalArgumentException("Invalid attribute value");
				}
			}
			case 2: {
				// Target 2 accepts only 0 or 1.
				if (value == 0 || value == 1) {
					attributes[2] = value;
					return;
				} else {
					throw new IllegalArgumentException("Invalid attribute value");
				}
			}
			case 4: {
				if (0 <= value && value <= 100) {
					attributes[4] = value;
					applyVolume();// 音量は即時反映する
					return;
				} else {
					throw new IllegalArgumentException("Invalid attribute value");
				}
			}
			case 6: {
				// While playing, a new repeat count is ignored without error. -1 repeats without
				// limit; 0, the default, ends at the first completion.
				if (!playing) {// 再生中は変更しない。
					if (value >= -1) {
						attributes[6] = value;
					} else {
						throw new IllegalArgumentException("Invalid attribute value");
					}
				}
				break;
			}
			case 7: {
				// Any value is stored; only 1 selects MediaPlayer, taking effect at the next
				// prepareSource.
				attributes[7] = value;
				return;
			}
			// Unknown targets such as 3 or 5 are ignored.
			default:
				break;
			}
		}
	}

	/**
	 * {@inheritDoc}
	 * 引数のsoundをこのPlayerにアタッチする。
	 */
	@Override
	public void attach(ReadableSource sound) {
		synchronized (instances) {
			// 既に再生中か？
			if (playing) {
				// A playing player cannot switch sources; it must be stopped first.
				throw new StatusException3(1);
			}
			// nullか
			if (sound == null) {
				throw new NullPointerException();
			}
			// SoundResource以外か
			if (!(sound instanceof SoundResource)) {
				throw new StatusException3(4);
			}
			// 音素材が有効がチェック
			if (!((SoundResource) sound).isPrepared()) {
				throw new StatusException3(1);
			}
			source = (SoundResource) sound;
			// Prepared under the lock so a concurrent play() cannot start on a half-prepared
			// source.
			prepareSource();
		}
	}

	/**
	 * {@inheritDoc}
	 * 現在の再生位置(ms)を返す。再生中でなければ0。
	 */
	@Override
	public int getState() {
		synchronized (instances) {
			int pos = 0;
			requireValidSource();
			if (playing) {
				if (mediaPlayer != null) {
					pos = mediaPlayer.getCurrentPosition();
				} else if (sharedPool.soundPool != null) {
					// 再生開始からの経過時間
					long d = (System.currentTimeMillis()) - startTime;
					// SoundPool offers no position query, so elapsed wall time is used, capped at
					// the duration: 7000 ms elapsed on a 5000 ms clip reports 5000.
					pos = (d < getDuration()) ? (int) d : getDuration();
				}
			}
			return pos;
		}
	}

	/**
	 * 演奏時間を得る。音素材の長さを返す。
	 */
	public int getDuration() {
		return this.duration;
	}

	/**
	 * {@inheritDoc}
	 * 音素材を得る。
	 */
	@Override
	public Node getInfo() {
		return this.source;
	}

	/**
	 * オーディオコンプリーションリスナ。
	 */
	@Override
	public void onCompletion(android.media.MediaPlayer mp) {
		synchronized (instances) {
			if (playing) {
				int pos = -1;
				// ループ途中
				if (currentLoop >= 0) {
					// 通し再生ループかどうかのチェック
					for (int i = 0; i < loopStarts.length; i++) {
						// 同じグループでかつそうじゃないループ
						if (loopGroups[i] == loopGroups[currentLoop]
								&& !loopEnabled[i]) {
							// 回数制限ループが再生上限以上になってないか
							if (loopLimits[i] <= 0 || loopCounts[i] < loopLimits[i]) {
								// Next pos within the same group exists.
								// Play the next loop transient.
								pos = loopStarts[i];
								// Increase loop count
								loopCounts[i]++;
								// Only the first matching entry in the group is taken, and only
								// its counter advances.
								break;
							}
						}
					}
					if (pos >= 0) {
						seekTo(pos);
						mediaPlayer.start();
						return;
					}
				}
				// With attributes[6] at -1 this never ends; otherwise playback ends once
				// whole-clip repeats reach that count.
				if (attributes[6] >= 0 && loopCount >= attributes[6]) {// 終了処理
					// ループ再生の繰り返し回数トータルが設定回数に達したら
					// Unmark as playing.
					unregister();
					if (listener != null) {
						// Event 3 reports the end of playback.
						listener.onAction(this, 3, 0);
					}
				} else {
					// Loop iterater is within the signle clip
					currentLoop = -1;
					// Reinitialize all loop counter.
					if (loopCounts != null) {
						for (int i = 0; i < loopCounts.length; i++) {
							loopCounts[i] = 0;
						}
					}
					seekTo(0);
					mediaPlayer.start();
					loopCount++;// 繰り返した回数を更新
					if (listener != null) {
						// Event 7 carries the number of completed repeats.
						listener.onAction(this, 7, loopCount);
					}
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void play() {
		play(0);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void play(int offset) {
		// Synchronize by Thread to keep robust concurrency.
		synchronized (instances) {
			if (enabled) {
				requireValidSource();
				// check if the player already playing.
				// If so, just seek and continue.
				if (playing) {
					// notify stop and start
					if (listener != null) {
						// with stop/start the sound
						listener.onAction(this, 2, 0);
						// A restart is reported as a stop (2) followed by a start (1); the slot in
						// instances is kept.
						listener.onAction(this, 1, 0);
					}
					// reset loop pattern
					seekTo(offset);
				} else {
					// If previous running sound uses shared SP
					// and the current running sound uses port SP,
					// or vice versa, stop all running sounds.
					if ((this.port == -1 && SoundPlayer.lastPortPlay)
							|| (this.port >= 0 && !SoundPlayer.lastPortPlay)) {
						// Switching between fixed-port and shared-port playback stops every
						// current player, so the two modes never sound together.
						for (int i = SoundPlayer.instances.length - 1; i >= 0; i--) {
							if (SoundPlayer.instances[i] != null) {
								SoundPlayer.instances[i].stop();
							}
						}
					}
					// Save this player is for using shared sp or port sp.
					if (this.port >= 0) {
						SoundPlayer.lastPortPlay = true;
					} else {
						SoundPlayer.lastPortPlay = false;
					}
					// priority check and register to instances
					int pos = -1;
					if (this.port < 0) {
						for (int i = 0; i < SoundPlayer.instances.length; i++) {
							if (SoundPlayer.instances[i] == null) {
								// If blank space exists in the instanses,
								// just relink the this SoundPlayer
								// to the space.
								SoundPlayer.instances[i] = this;
								// Margk that this Player can play.
								pos = i;
								break;
							} else {
								// else if space is already taken by another
								// instance,
								// put this SoundPlayer into the space,
								// pushing away other SoundPlayers.
								if (attributes[1] < SoundPlayer.instances[i].attributes[1]) {
									// A higher-priority occupant keeps its slot; the search moves
									// on to the next one.
									continue;
								}
								// Inserting shifts later entries right by one, so the tail
								// occupant, which falls off the array, is stopped first.
								if (SoundPlayer.instances[instances.length - 1] != null) {
									SoundPlayer.instances[instances.length - 1]
											.stop();
								}
								// Example: inserting at 1 into [A, B, C, D] gives [A, this, B, C].
								System.arraycopy(SoundPlayer.instances, i,
										SoundPlayer.instances, i + 1,
										SoundPlayer.instances.length - 1 - i);
								SoundPlayer.instances[i] = this;
								pos = i;
								break;
							}
						}
						// If this SoundPlayer could not enter into the
						// instances, leave this from the job.
						if (pos < 0) {
							// Every slot holds a higher-priority player, so the request is dropped
							// without notice.
							return;
						}
					} else {
						// priority
						if (SoundPlayer.instances[this.port] != null) {
							// Ties go to the new request: equal priority replaces the current
							// occupant.
							if (attributes[1] >= SoundPlayer.instances[this.port].attributes[1]) {
								// This play request has higher priority, so
								// clear current one.
								SoundPlayer.instances[this.port].stop();
							} else {
								// This play request has not enough priority,
								// so ignore this play request.
								return;
							}
						}
						SoundPlayer.instances[this.port] = this;
					}
					if (mediaPlayer == null && (attributes[7] == 1 || sharedPool.soundPool == null)) {
						// Need resource allocation.
						// Instanciate media player and file.
						prepareSource();
					}
					// Start playing
					seekTo(offset);
					if (mediaPlayer != null) {
						mediaPlayer.setLooping(false);
						mediaPlayer.setOnCompletionListener(this);
						loopCount = 0;
						mediaPlayer.start();
					} else if (sharedPool.soundPool != null) {
						if (poolSoundId != 0) {
							// Play sound from SoundPool.

							float vol = (float) attributes[4] / 100;
							// The stream ID is kept so later volume changes reach this stream.
							this.soundStreamId = sharedPool.soundPool.play(
									poolSoundId, vol, vol, 1, 0, 1);
						}
						// Register starting time to track playing time.
						this.startTime = System.currentTimeMillis();
					}
					// Mark the player as playing in itself.
					playing = true;
					this.ended = false;
					// Notify start
					if (listener != null) {
						listener.onAction(this, 1, 0);
					}
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 * 再生を停止し、ポートから登録を外す。
	 */
	@Override
	public void stop() {
		synchronized (instances) {
			// Throws status 1 for an unprepared source even when nothing is playing.
			requireValidSource();
			if (playing) {
				// Terminate player possession of RS's MediaPlayer
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				if (soundStreamId != 0 && sharedPool.soundPool != null) {
					sharedPool.soundPool.stop(soundStreamId);
					soundStreamId = 0;
				}
				// Clear all playings
				unregister();
				// Notify stopped to listener.
				if (listener != null) {
					// Event 2 is sent only when something was actually playing.
					listener.onAction(this, 2, 0);
				}
			}
		}
	}

	/**
	 * アーカイブの音素材を読み込み、playOnce/playLoopに渡す番号を返す。同じ名前は一度だけ読む。
	 */
	public int load(ResourceSource archive, String name) throws IOException {
		int index = loadedNames.indexOf(name);
		if (index >= 0) {
			return index;
		}
		ReadableSource sound = ResourceStore.loadPackedData(archive, name);
		sound.attachChild(null, true);
		loadedSources.addElement(sound);
		loadedNames.addElement(name);
		return loadedSources.size() - 1;
	}

	/** 読み込んだ音を音量volume (0..100)で一度鳴らす。 */
	public void playOnce(int sound, int volume) {
		playLoaded(sound, volume, 0);
	}

	/** 読み込んだ音を音量volume (0..100)で繰り返し鳴らす。 */
	public void playLoop(int sound, int volume) {
		playLoaded(sound, volume, -1);
	}

	private void playLoaded(int sound, int volume, int repeat) {
		if (source != null) {
			stop();
		}
		attach((ReadableSource) loadedSources.elementAt(sound));
		setVolume(4, volume);
		setVolume(6, repeat);
		play();
	}
}
