/*
 * Holds the client's sound, graphics, camera and UI settings in one shared instance. The
 * constructor calls setPlatformIndex, which runs init; init applies six loaders that each read
 * game/game.ini and keep the current values if reading fails. save writes a binary record with a
 * format version and an extension version. load reads that record back, reading later fields only
 * if the stored extension version is high enough, and then calls validateSettings to fit the
 * filter type and camera options to the device. applyToScreen places the minimap, slot bar and
 * chat window from these values.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * サウンド、画質、カメラ、UIなどの設定値を保持し、保存と読み込みを行う。
 * 既定値は game/game.ini から読む。
 */
public class Game {
	/**
	 * Created when the class loads, so the ini defaults are read at that point.
	 */
	public static Game instance = new Game();

	public int cameraPitch;

	public int cameraDist;

	public int pcViewDist;

	public int pcViewVol;

	public boolean fixedCamera;

	public int chatWinMove;

	private boolean mailPushNotifyFlag;

	/** 機種ごとの既定値配列の添字 */
	private int platformIndex = 0;

	public boolean soundOn = true;

	public int bgmVolume = 40;

	public int seVolume = 40;

	public int dispQuality = 0;

	/** チャットウィンドウの行数 */
	public int chatWinLineNum = 3;

	public int miniMapSize = 1;

	/**
	 * A value of -1 is the fallback; the ini value is parsed as hex, and the field is stored as a
	 * short so -1 survives saving and loading.
	 */
	public int filter = -1;

	public int btnCnt = 2;

	private int frameRate = 1;

	private int controlType = 2;

	private boolean visibleStallComment = true;

	private boolean visibleGuideArrow = true;

	private int battleUIType = 1;

	private int mainMenuUIType = 1;

	private boolean cameraTrackBack = false;

	private int cameraTrackType = 0;

	private int cameraTrackRate = 0;

	private boolean visibleNameTags = false;

	private int virtualPadPosition = 0;

	private boolean visibleDrawUINow = true;

	/** 読み込んだ設定データの形式バージョン */
	public int loadedVersion = 0;

	/**
	 * setPlatformIndex both picks the per-platform array index and loads every default.
	 */
	public Game () {
		setPlatformIndex(0);
	}

	/**
	 * A null screen is ignored; the minimap is laid out before the chat window.
	 */
	public void applyToScreen (GameScreen2 sc) {
		if (sc != null) {
			layoutMinimap(sc);
			layoutChat(sc.mainWindow);
			sc.mainWindow.setFilter(filter);
		}
	}

	/**
	 * Field order here must mirror load exactly. writeByte keeps only the low 8 bits and load
	 * reads signed bytes, so a volume of 200 comes back as -56. If an exception occurs it is
	 * reported and the stream is left partly written.
	 */
	public void save (DataOutputStream ostream) {
		try {
			ostream.writeShort(1); // 形式のバージョン
			// This value must equal the highest num checked in load, or newer fields are written
			// but never read back.
			ostream.writeShort(12); // 拡張項目のバージョン
			ostream.writeByte(soundOn ? 1 : 0);
			ostream.writeByte(bgmVolume);
			ostream.writeByte(seVolume);
			ostream.writeByte(dispQuality);
			ostream.writeByte(cameraPitch);
			ostream.writeByte(cameraDist);
			ostream.writeByte(pcViewDist);
			ostream.writeByte(pcViewVol);
			ostream.writeByte(chatWinLineNum);
			ostream.writeByte(miniMapSize);
			ostream.writeShort(filter);
			ostream.writeByte(Config.current.filterType);
			ostream.writeByte(fixedCamera ? 1 : 0);
			ostream.writeByte(chatWinMove);
			ostream.writeByte(btnCnt);
			ostream.writeByte(frameRate);
			ostream.writeByte(controlType);
			ostream.writeBoolean(visibleGuideArrow);
			ostream.writeInt(battleUIType);
			ostream.writeInt(mainMenuUIType);
			ostream.writeBoolean(cameraTrackBack);
			ostream.writeByte(cameraTrackType);
			ostream.writeByte(cameraTrackRate);
			ostream.writeBoolean(isVisibleStallComment());
			ostream.writeBoolean(visibleNameTags);
			ostream.writeInt(virtualPadPosition);
			ostream.writeBoolean(visibleDrawUINow);
			ostream.writeBoolean(mailPushNotifyFlag);
		} catch (Exception ex) {
			GameThread.reportErrorWith("UI setting save failed.", ex);
		}
	}

	/**
	 * Only format version 1 is parsed; any other version skips every field, but validateSettings
	 * and the onDestroy call still run.
	 */
	public void load (DataInputStream istream) {
		try {
			loadedVersion = istream.readShort(); // ストリームのバージョン
			if (loadedVersion == 1) {
				// This is the extension version; older records lack the later fields.
				int num = istream.readShort();
				
				soundOn = istream.readByte() != 0;
				bgmVolume = istream.readByte();
				seVolume = istream.readByte();
				dispQuality = istream.readByte();
				cameraPitch = istream.readByte();
				cameraDist = istream.readByte();
				pcViewDist = istream.readByte();
				pcViewVol = istream.readByte();
				chatWinLineNum = istream.readByte();
				miniMapSize = istream.readByte();
				filter = istream.readShort();
				Config.current.filterType = istream.readByte();
				fixedCamera = istream.readByte() != 0;
				chatWinMove = istream.readByte();
				btnCnt = istream.readByte();
				// 以降の項目は拡張項目のバージョンに応じて読む
				if (num >= 2) {
					frameRate = istream.readByte();
				} else {
					frameRate = 0;
				}
				if (num >= 3) {
					controlType = istream.readByte();
				} else {
					controlType = 0;
				}
				if (num >= 4) {
					visibleGuideArrow = istream.readBoolean();
				}
				if (num >= 5) {
					battleUIType = istream.readInt();
				}
				if (num >= 6) {
					mainMenuUIType = istream.readInt();
				}
				if (num >= 7) {
					// Going through the setters forces track type and rate to 0 on non-mobile
					// devices.
					setCameraTrackBack(istream.readBoolean());
					setCameraTrackType(istream.readByte());
					setCameraTrackRate(istream.readByte());
				}
				if (num >= 8) {
					setVisibleStallComment(istream.readBoolean());
				}
				if (num >= 9) {
					setVisibleNameTags(istream.readBoolean());
				}
				if (num >= 10) {
					setVirtualPadPosition(istream.readInt());
				}
				if (num >= 11) {
					setVisibleDrawUINow(istream.readBoolean());
				}
				if (num >= 12) {
					setMailPushNotify(istream.readBoolean());
				}
			}
			
			validateSettings();

			GameThread.instance.onDestroy();
		} catch (Exception ex) {
			GameThread.reportErrorWith("UI setting load failed.", ex);
		}
	}

	public void loadUiDefaults () {
		try {
			PropertyMap manager = new PropertyMap(ResourceSource.getInstance(), "game/game.ini");
	
			btnCnt = manager.getInt("btnCntDef", 2);
			mainMenuUIType = manager.getInt("mainMenuUITypeDef", 1);
			battleUIType = manager.getInt("battleUITypeDef", 1);
			controlType = manager.getInt("controlTypeDef", 2);
			setVirtualPadPosition(manager.getInt("virtualPadPosition", 0));
			// The Chinese locale overrides any controlType value from the ini.
			if (LanguageSource.getLocale().equals("cn")) {
				// 中国語ロケールでは操作方法を固定する
				controlType = 1;
			}
		} catch (Exception ex) {
			// 読めなければ現在の値のまま
		}
	}

	public void loadCameraDefaults () {
		try {
			PropertyMap manager = new PropertyMap(ResourceSource.getInstance(), "game/game.ini");
	
			// The per-platform arrays are indexed by platformIndex; if a key is missing or its
			// array is too short, the exception stops all later assignments in this method.
			cameraPitch = manager.getIntArray("cameraPichDef")[platformIndex];
			cameraDist = manager.getIntArray("cameraDistDef")[platformIndex];
			// cameraTrackBack is assigned directly, while track type and rate go through setters
			// that zero them on non-mobile devices.
			cameraTrackBack = manager.getBooleanOr("cameraTrackBackDef", false);
			setCameraTrackType(manager.getInt("cameraTrackTypeDef", 0));
			setCameraTrackRate(manager.getInt("cameraTrackRateDef", 0));
		} catch (Exception ex) {
			// 読めなければ現在の値のまま
		}
	}

	public void loadFilterDefault () {
		try {
			PropertyMap manager = new PropertyMap(ResourceSource.getInstance(), "game/game.ini");
	
			filter = manager.getHexInt("filterDef", -1);
		} catch (Exception ex) {
			// 読めなければ現在の値のまま
		}
	}

	public int getControlType () {
		return controlType;
	}
	
	public boolean isLegacyMode() {
		return false;
	}

	public boolean isVisibleGuideArrow () {
		return visibleGuideArrow;
	}

	public int getBattleUIType () {
		return battleUIType;
	}

	public int getMainMenuUIType () {
		return mainMenuUIType;
	}

	public boolean isCameraTrackBack () {
		return cameraTrackBack;
	}

	public int getCameraTrackType () {
		return cameraTrackType;
	}

	public int getCameraTrackRate () {
		return cameraTrackRate;
	}

	public boolean isVisibleStallComment () {
		return visibleStallComment;
	}

	public boolean isVisibleNameTags () {
		return visibleNameTags;
	}

	public int getVirtualPadPosition () {
		return virtualPadPosition;
	}

	public boolean isVisibleDrawUINow () {
		return visibleDrawUINow;
	}

	public boolean isMailPushNotify () {
		return mailPushNotifyFlag;
	}

	/**
	 * Falls back to the first allowed filter type if the current one is not in
	 * AudioEngine.filterTypes. Fixed camera is turned off on mobile devices, and camera tracking
	 * is turned off elsewhere.
	 */
	public void validateSettings() {
		// 許可された値でなければ先頭の値に戻す
		boolean b = false;
		for (int i = 0; i < AudioEngine.filterTypes.length; ++i) {
			if (Config.current.filterType == AudioEngine.filterTypes[i]) {
				b = true;
				break;
			}
		}
		if (!b) {
			Config.current.filterType = AudioEngine.filterTypes[0];
		}
		if (DeviceInfo.isMobile()) {
			fixedCamera = false;
		} else {
			cameraTrackType = 0;
			cameraTrackRate = 0;
		}
	}

	/**
	 * サウンド関連のデフォルト設定をファイルから読み込む
	 */
	public void loadSoundDefaults () {
		try {
			PropertyMap manager = new PropertyMap(ResourceSource.getInstance(), "game/game.ini");
	
			soundOn = manager.getBooleanOr("soundOnOffDef", true);
			bgmVolume = manager.getInt("bgmVolDef", 40);
			seVolume = manager.getInt("seVolDef", 40);
		} catch (Exception ex) {
			// 読めなければ現在の値のまま
		}
	}

	/**
	 * 画質、描画品質関連のデフォルト設定をファイルから読み込む
	 */
	public void loadGraphicsDefaults () {
		try {
			PropertyMap manager = new PropertyMap(ResourceSource.getInstance(), "game/game.ini");
	
			dispQuality = manager.getIntArray("dispQualityDef")[platformIndex];
			pcViewDist = manager.getIntArray("pcViewDistDef")[platformIndex];
			pcViewVol = manager.getIntArray("pcViewVolDef")[platformIndex];
			frameRate = manager.getInt("frameRateDef", 1);
		} catch (Exception ex) {
			// 読めなければ現在の値のまま
		}
	}

	/**
	 * その他雑多なデフォルト設定をファイルから読み込む */
	public void loadMiscDefaults () {
		try {
			PropertyMap manager = new PropertyMap(ResourceSource.getInstance(), "game/game.ini");
	
			miniMapSize = manager.getIntArray("miniMapSizeDef")[platformIndex];
			chatWinLineNum = manager.getInt("chatWinLineNumDef", 3);
			chatWinMove = manager.getInt("chatWinMoveDef", 0);
			visibleGuideArrow = manager.getBooleanOr("visibleGuideArrowDef", true);
			visibleStallComment = manager.getBooleanOr("visibleStallCommentDef", true);
			// The ini fallback here is false, while the field's own initial value is true.
			setVisibleDrawUINow(manager.getBooleanOr("visibleDrawUINowSS", false));
			setMailPushNotify(manager.getBooleanOr("mailPushNotifyDef", true));
		} catch (Exception ex) {
			// 読めなければ現在の値のまま
		}
	}

	/**
	 * The row count is applied before the height is read. Example: a display height of 480, a box
	 * height of 100 and a bottom offset of 20 give posY 480 - 100 - 1 - 20 = 359.
	 */
	public void layoutChat (WrappedTextBox view) {
		view.setRows(chatWinLineNum);
		view.posY = Display2.getHeight() - view.getHeight() - 1 - GameThread.instance.getGameLoadContext().getBottomOffset();
	}

	/**
	 * The minimap is right-aligned with a 1-pixel margin, and the slot bar sits 2 pixels below it.
	 * Example: posY 10 and height 80 give bar.posY 92.
	 */
	public void layoutMinimap (GameScreen2 sc) {
		MiniMapOverlay minimap = sc.clockPanel;
		minimap.setSizePreset(miniMapSize);
		minimap.posX = Display2.getWidth() - minimap.getWidth() - 1;
		KeyframeLayout bar = sc.slotBar;
		int top = minimap.posY;
		bar.posY = minimap.getHeight() + top + 2;
	}

	public void setVisibleGuideArrow (boolean visibleGuideArrow) {
		this.visibleGuideArrow = visibleGuideArrow;
	}
	
	public void setCameraTrackBack (boolean cameraTrackBack) {
		this.cameraTrackBack = cameraTrackBack;
	}
	
	public void setVisibleStallComment (boolean visibleStallComment) {
		this.visibleStallComment = visibleStallComment;
	}

	public void setVisibleNameTags (boolean visibleNameTags) {
		this.visibleNameTags = visibleNameTags;
	}

	public void setVisibleDrawUINow (boolean visibleDrawUINow) {
		this.visibleDrawUINow = visibleDrawUINow;
	}

	public void setMailPushNotify (boolean mailPushNotifyFlag) {
		// Prints the new value to standard output on every call, including calls made while
		// loading.
		System.out.println("setMailPushNotify: " + mailPushNotifyFlag);
		this.mailPushNotifyFlag = mailPushNotifyFlag;
	}

	/**
	 * Control types 1 and 2 count as touch control; 0 and any other value do not.
	 */
	public boolean isTouchControl () {
		boolean value;
		switch (controlType) {
		case 1:
		case 2:
			value = true;
			break;
		default:
			value = false;
			break;
		}
		return value;
	}

	public int getFrameRate() {
		return frameRate;
	}

	/**
	 * The loaders run in a fixed order, and the filter type is then reset to the first allowed
	 * value.
	 */
	public void init() {
		loadSoundDefaults();
		loadGraphicsDefaults();
		loadMiscDefaults();
		loadUiDefaults();
		loadCameraDefaults();
		loadFilterDefault();
		Config.current.filterType = AudioEngine.filterTypes[0];
	}

	public void setBattleUIType(int battleUIType) {
		this.battleUIType = battleUIType;
	}

	public void setMainMenuUIType(int mainMenuUIType) {
		this.mainMenuUIType = mainMenuUIType;
	}

	public void setCameraTrackType (int cameraTrackType) {
		// Non-mobile devices always store 0, whatever value is passed in.
		this.cameraTrackType = !DeviceInfo.isMobile() ? 0 : cameraTrackType;
	}

	public void setCameraTrackRate (int cameraTrackRate) {
		this.cameraTrackRate = !DeviceInfo.isMobile() ? 0  : cameraTrackRate;
	}

	public void setVirtualPadPosition (int virtualPadPosition) {
		this.virtualPadPosition = virtualPadPosition;
	}

	/**
	 * 既定値配列の添字を設定し、既定値を読み直す。この値は load / saveされない。
	 * @param id 
	 */
	public void setPlatformIndex (int id) {
		// Mobile devices always use index 3 and ignore id. init then reloads every default,
		// overwriting current settings, including any that were loaded earlier.
		if (DeviceInfo.isMobile()) {
			platformIndex = 3;
		} else {
			platformIndex = id;
		}

		init();
	}

	public void setFrameRate (int frameRate) {
		this.frameRate = frameRate;
	}

	public void setControlType (int controlType) {
		this.controlType = controlType;
	}

}
