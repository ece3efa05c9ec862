/*
 * Builds and runs a field map scene. enter opens the map archive, builds the Scene objects and
 * height map, and places the player on the ground. It then registers a long ordered list of
 * components and server packets. update ticks those components, ages the current target and reacts
 * to the DataSender status. Statics such as instance, ScriptPlayer.instance and
 * KisekaeLoadTask.sInstance are set in enter and cleared in dispose, while respawnPlayer resets
 * the player and sends them to a start map.
 */
package unnamed;

import java.util.Vector;

public class FieldScene extends GameState {
	/**
	 * Set to this inside enter before the scene is built, and nulled again by dispose.
	 */
	public static FieldScene instance;
	
	/**
	 * Set by setTarget and cleared by tickTarget once targetTimer runs out; at that point only
	 * targetMonster is nulled, and the other target fields keep their last values.
	 */
	public boolean hasTarget;
	public int targetLevel;
	public int targetId;
	public Item targetGroup;
	public Actor targetMonster;
	public int targetIndex;
	/**
	 * Remaining target time: setTarget sets it to 15000 and each update subtracts
	 * GameThread.currentFrameDuration. At 16 per frame it reaches zero after 938 updates.
	 */
	int targetTimer;
	
	String name;
	
	/**
	 * Filled near the end of enter from Localizer column9Values at the index of this map's key.
	 */
	public static int currentTrack = 0;
	
	/**
	 * Last Config.data.limit written into the caption; update rewrites the caption only when the
	 * limit is at most 30 and differs from this value.
	 */
	int lastLimit;
	
	public Camera cameraController;
	
	public boolean unusedFlag;

	/** Active quests (plus the area script) that take the on_area event; BattleCounter counts them. */
	public int actionCount;

	/** True from Battle2.enterBattle to endBattle. */
	public boolean battleMode;
	
	FxList overlay2;
	
	/**
	 * Counts re-entries that update has tried after a timed-out request; once it reaches 3, the
	 * next timeout clears the caches instead.
	 */
	private int retryCount = 0;
	
	/**
	 * enter creates these with codes 1, 2 and 71, gives each the character set, and queues them on
	 * the DataSender.
	 */
	public GamePacket eventOne;
	public GamePacket eventTwo;
	public GamePacket eventThree;
	
	/**
	 * enter opens mapArchive only while it is null, so it is reused by later enter calls.
	 * areaArchive starts as mapArchive and is replaced once the downloaded area zip opens.
	 */
	public ResourceSource mapArchive;
	public ResourceSource areaArchive;
	
	public long startTime;
	
	public NpcSet characters;
	public Actor player2;
	
	public boolean playIntro = true;
	
	/**
	 * The constructor copies Player.current's position and heading into these; only the first
	 * enter applies them, and it clears firstLoad as it does.
	 */
	public final Vector3 spawnPoint;
	public boolean firstLoad;
	public float initialAngle;
	public float initialCameraAngle;
	
	/**
	 * subMapData is built only when the archive holds a btf_01 config under this map, and it gets
	 * render mode 1.
	 */
	Scene mapData;
	Scene subMapData;
	
	/**
	 * Snapshots the player's current position and heading so that the first enter can place the
	 * player there.
	 */
	public FieldScene(GameThread game, String name) {
		this.firstLoad = false;
		this.spawnPoint = new Vector3();
		this.name = name;
		this.firstLoad = true;
		this.initialAngle = Player.current.heading;
		this.spawnPoint.copyFrom(Player.current.position);
		this.initialCameraAngle = Player.current.heading;
	}

	// If the player stands where there is no ground, move to the first nearby cell that has one.
	private void snapToGround() {
		if (Float.isInfinite(cameraRef.heightAt(this.player2.position.getX(), this.player2.position.getY(), this.player2.position.getZ()))) {
			Vector3 probe = new Vector3();
			// x offsets run from -2 to 2 in the outer loop and z offsets in the inner, so the
			// first hit has the lowest x and then the lowest z; (-2, -2) is tried before (-2, -1).
			// If none of the 25 cells has ground, the position stays as it was.
			for (int n = -2; n <= 2; ++n) {
				for (int n2 = -2; n2 <= 2; ++n2) {
					probe.copyFrom(this.player2.position);
					probe.offsetBy(n, 0.0f, n2);
					float height = cameraRef.heightAt(probe.getX(), probe.getY(), probe.getZ());
					if (!Float.isInfinite(height)) {
						// The probe keeps the player's Y for the lookup and only takes the found
						// height once ground exists there.
						probe.setY(height);
						this.player2.position.copyFrom(probe);
						return;
					}
				}
			}
		}
	}
	
	/**
	 * Returns whichever height map selectMapData or enter made active, either the main map's or
	 * the sub map's.
	 */
	public ColorTable getHeightMap() {
		return cameraRef;
	}
	
	/**
	 * Fills set from a CSV named after SceneConfig.defaults.label, and empties the set first, so a
	 * missing file leaves it empty. A '*camera' row sets camera fields, a '*pl' row moves the
	 * given actor, and any other name adds a new AggressiveCreature playing that motion. An
	 * exception is logged and skips the remaining rows.
	 */
	public void loadNpcs(NpcSet set, Actor actor, Camera camera) {
		try {
			String path = "_test/haiti/" + SceneConfig.defaults.label + ".csv";
			set.removeAll();
			ResourceSource source = ResourceSource.instance;
			if (!source.has(path)) {
				return;
			}
			CsvTable params = new CsvTable(source, path);
			while (params.nextRow()) {
				String name = params.getString("npc");
				Actor placed = null;
				if (name.equals("*camera")) {
					ResourceStore.readVec3Param(camera.scratchA, params, "at.", camera.scratchA);
					// The walk column is negated. When the column is absent, the default is
					// !followTarget, which negates back, so the flag stays unchanged.
					camera.followTarget = !params.getBoolean("walk", !camera.followTarget);
					camera.aspectRatio = params.getFloatOr("z", camera.aspectRatio);
					camera.yaw = params.getFloatOr("\u89d2\u5ea6", camera.yaw);
					camera.pitch = params.getFloatOr("\u3042\u304a\u308a", camera.pitch);
					camera.offsetX = params.getFloatOr("offset.x", camera.offsetX);
					camera.offsetY = params.getFloatOr("offset.y", camera.offsetY);
					continue;
				}
				if (name.equals("*pl")) {
					placed = actor;
				} else {
					AggressiveCreature monster = new AggressiveCreature();
					placed = monster;
					// placed.name here is the new creature's own default name and serves as the
					// fallback.
					monster.name = params.getStringOr("\u8868\u793a\u540d", placed.name);
					placed.playMotion(name);
					set.addComponent(placed);
				}
				// Only x, z and heading come from the CSV, for the player as well as for
				// creatures; Y is left untouched.
				placed.position.setX(params.getFloatValue("x"));
				placed.position.setZ(params.getFloatValue("z"));
				placed.heading = params.getFloatValue("\u89d2\u5ea6");
			}
		}
		catch (Exception e) {
			Diagnostics.logException("", e);
		}
	}

	@Override
	public void update(GameThread game) {
		try {
			game.currentScene.lock();
			if (GameThread.glGraphicsEnabled && game.currentScene instanceof GlSurfaceListener) {
				((GlSurfaceListener)game.currentScene).glViewport(0, game.getHeight(), Display2.getWidth(), Display2.getHeight());
			}
			// Components tick before the target timer and the status checks below.
			this.components.update2(game);
			this.tickTarget();
			// For example, a limit of 20 following 30 stores 20 and puts it in place of $Limit; a
			// later limit of 40 is ignored and lastLimit stays 20.
			if (Config.data.limit <= 30 && Config.data.limit != this.lastLimit) {
				this.lastLimit = Config.data.limit;
				GameThread.instance.setCaption(CoreUtil.replace(MessageUtils.getText(296), "$Limit", "" + this.lastLimit));
			}
			// A positive status marks a failed request. Code 8 restarts, 105 clears caches, and
			// any other code retries only after timeoutSeconds has passed since startTime, up to
			// three times. Before the timeout it shows the message and clears caches.
			if (DataSender.instance.status > 0) {
				String mes = CoreUtil.replaceAll(MessageUtils.getText(298), new String[]{"$Err", MessageUtils.getText(23), "$CodeNum", "" + DataSender.instance.status});
				GameThread.logMessage(mes + "chuncId = " + IoUtil.lastChunkId + " , fieldId = " + IoUtil.getLowWord());
				if (DataSender.instance.status == 8) {
					GameThread.showMessage(MessageUtils.getText(20));
					GameThread.instance.onStart0();
				} else if (DataSender.instance.status == 105) {
					GameThread.showMessage(MessageUtils.getText(297));
					ServerRequests.clearGameCaches();
				} else {
					GameThread.flushGlCalls();
					// With timeoutSeconds at 30, for example, the retry branch needs 30000 ms
					// since the request started.
					if (System.currentTimeMillis() - DataSender.instance.startTime >= DataSender.timeoutSeconds * 1000) {
						if (retryCount < 3) {
							GameThread.reportMessage(MessageUtils.getText(21), true);
							try {
								ServerRequests.enterGame(Player.count, ServerRequests.currentUrl);
								// The count rises only when enterGame returns normally; if it
								// throws, the caches are cleared instead.
								++retryCount;
							}
							catch (Exception e) {
								ServerRequests.clearGameCaches();
							}
						} else {
							GameThread.showMessage(MessageUtils.getText(22));
							ServerRequests.clearGameCaches();
						}
					} else {
						GameThread.showMessage(mes);
						ServerRequests.clearGameCaches();
					}
				}
			}
		}
		catch (Exception exception) {
			GameThread.reportErrorWith(MessageUtils.getText(36), exception);
		}
		catch (Throwable exception) {
			GameThread.exitWithException(MessageUtils.getText(143), exception);
			ServerRequests.clearGameCaches();
		}
	}

	@Override
	public void dispose() {
		// Active pets are detached from the global NpcSet first. components is null afterwards, so
		// a fresh enter must rebuild it before the next update.
		for (int i = 0; i < PetManager.instance.activeCount; ++i) {
			NpcSet.instance.detach(PetManager.instance.activePets[i]);
		}
		this.components.dispose();
		this.components = null;
		instance = null;
		ScriptPlayer.instance = null;
		SkinSet.clearCache();
		KisekaeLoadTask.sInstance = null;
	}

	
	public void setTarget(Actor monster) {
		WazaAction action;
		
		// A target is taken only when the health bar is active, the monster is not summoned and
		// the bar has at least one target. Otherwise the previous target and its timer stay as
		// they were.
		if (monster.healthBar.isActive() && !monster.summoned && (action = monster.healthBar).targetCount() > 0) {
			this.hasTarget = true;
			this.targetLevel = monster.healthBar.useCount;
			this.targetId = monster.healthBar.getWaza().id;
			this.targetGroup = monster.healthBar.itemRef != null ? monster.healthBar.itemRef.item : null;
			this.targetMonster = monster.healthBar.targets[0];
			this.targetIndex = monster.healthBar.sourceIndex;
			this.targetTimer = 15000;
		}
	}

	public void setBattleMode(boolean on) {
		this.battleMode = on;
	}

	public void pauseEffects() {
		AutoAttackController.INSTANCE.resetCounter();
	}

	public void handleDeath() {
		// The death mark from Battle2.triggerDeath is taken here, so the respawn runs once.
		this.unusedFlag = false;
		this.respawnPlayer();
	}
	
	/**
	 * Reapplies inventory effects and refreshes status only when the bag's item count is 0 or
	 * less.
	 */
	void reviveIfDown() {
		if (PlayerInventory.current.bag.itemCount() <= 0) {
			GameActions.applyInventoryEffects(Player.current, true);
			GameActions.refreshStatus(Player.current);
		}
	}
	
	/**
	 * Clears the dying flag and energy, restores HP and mana to their start values, and resets bad
	 * status. The map is then chosen in order: an existing arena, else the current raid, else the
	 * config start map.
	 */
	public void respawnPlayer() {
		Player.current.dying = false;
		Battle.energy = 0;
		Player.current.setHp(Player.current.startHp);
		Player.current.currentMana = Player.current.startMana;
		BadStatusEffects.resetStatus(Player.current);
		if (Arena.isCreated()) {
			Player.current.position.copyFrom(Arena.getInstance().getPosition());
			GameActions.enterMap(Arena.getInstance().getTypeId());
		} else if (RaidData.isCurrentRaid()) {
			Player.current.position.copyFrom(RaidData.raidPosition);
			Player.current.heading = RaidData.raidHeading;
			GameActions.enterMap(RaidData.raidTime);
		} else {
			Player.current.position.copyFrom(Config.data.startPosition);
			GameActions.enterMap(Config.data.startMapId);
		}
		
		// The penalty is computeFrameIndex(...) / 10, scaled by (100 - PlayerProgress.counter)
		// percent with integer division, and Math.max keeps defense at 0 or above. For example, a
		// value of 250 with counter 20 gives 25 * 80 / 100 = 20.
		Player.current.baseDefense = Math.max(0, Player.current.baseDefense - GameThread.instance.computeFrameIndex(Player.current.baseLevel, Player.current.maxLevel, Player.current.spawnCount) / 10 * (100 - PlayerProgress.counter) / 100);
		// expBonus grows by one per respawn and stops at 10.
		if (PlayerProgress.instance.expBonus < 10) {
			++PlayerProgress.instance.expBonus;
		}
		CommandBuffer.currentInstance.sendIntNotice(Player.current.baseDefense);
	}
	
	void tickTarget() {
		// The timer only counts down while a target is set.
		if (this.hasTarget) {
			this.targetTimer -= GameThread.currentFrameDuration;
			if (this.targetTimer <= 0) {
				this.hasTarget = false;
				this.targetMonster = null;
			}
		}
	}
	
	public Vector getAllCharacters() {
		// Sized for the NPCs plus the player, who is added last.
		Vector vector = new Vector(this.characters.getCount() + 1);
		for (int i = 0; i < this.characters.getCount(); ++i) {
			vector.addElement(this.characters.getSlot(i));
		}
		vector.addElement(this.player2);
		return vector;
	}
	
	public void stopAllActions() {
		for (int i = 0; i < this.characters.getCount(); ++i) {
			Actor gen = this.characters.getSlot(i);
			// Only other player characters are stopped; they take the plain preset model.
			if (!(gen instanceof Player)) {
				continue;
			}
			if (gen.healthBar.isActive()) {
				gen.healthBar.stop();
			}
			gen.loadFallback();
			gen.codes = null;
		}
	}

	/**
	 * The loading screen runs for the whole build. ResourceSource.instance points at the map
	 * archive only until the inner finally restores it. The height map must exist before the
	 * player is placed, and components are added in the fixed order written below.
	 */
	@Override
	public void enter(GameThread thread) {
		NowLoadingScreen.loadingScreen.start();
		try {
			GameThread.runGarbageCollection();
			
			int index = Localizer.INSTANCE.indexOfKey(this.name);
			String mapName = this.name;
			// Opens the map archive from the shared frame buffer when the name matches the last
			// map, from a file when the buffer is empty, and otherwise through the page table;
			// lastMapName then records it.
			if (this.mapArchive == null) {
				if (mapName.equals(Config.data.lastMapName)) {
					this.mapArchive = ProfileStore.instance.wrapWithFallback(new ZipArchive(Config.data.frameBuffer, 0, Config.data.pageTable[0]));
					GameThread.runGarbageCollection();
				} else {
					byte[] baseArchive = Config.data.frameBuffer;
					GameThread.runGarbageCollection();
					if (baseArchive.length == 0) {
						this.mapArchive = ProfileStore.instance.openFileSource(mapName);
					} else {
						this.mapArchive = ProfileStore.instance.loadResource(Config.data.pageTable, baseArchive, 0, mapName);
					}
					Config.data.lastMapName = mapName;
					GameThread.runGarbageCollection();
				}
			}
			EffectManager.instance.releaseExtraEffects();
			String mapDir = Localizer.fieldKey(mapName);
			SceneConfig.defaults.load(this.mapArchive, mapDir + "config.txt");
			// loadNpcs builds its CSV path from this label, with slashes turned into @.
			SceneConfig.defaults.label = mapName.replace('/', '@');
			FileDownloadJob download = new FileDownloadJob();
			// The area zip download starts here, but its result is only read near the end of
			// enter.
			download.startDownload("mapres/" + mapName + ".zip", true);
			
			// Kept so that the inner finally can put the previous source back.
			ResourceSource previousArchive = ResourceSource.instance;
			ResourceSource.instance = this.mapArchive;
			Archetypes.mapLoading = true;
			try {
				instance = this;
				
				Diagnostics.playSound();
				this.player2 = Player.current;
				
				this.cameraController = new Camera(this.player2);
				RenderPass2 scene = new RenderPass2();
				
				String mapName2 = null;
				if (this.mapArchive.has("map/field/" + this.name + "/btf_01/config.txt")){
					mapName2 = this.name + "/btf_01";
				}
				
				mapData = new Scene(mapArchive, this.name, -1);
				if (mapName2 != null) {
					subMapData = new Scene(mapArchive, mapName2, -1);
					subMapData.renderMode = 1;
				}
				
				// The main map's height map and config start active, and selectMapData can later
				// switch to the sub map.
				cameraRef = mapData.cameraRef;
				SceneConfig.defaults = mapData.sceneConfig;
				
				snapToGround();
								
				// When the snap finds no ground, the config start position is used and its Y comes
				// from the four-argument heightAt.
				if (Float.isInfinite(cameraRef.heightAt(this.player2.position.getX(), this.player2.position.getY(), this.player2.position.getZ()))) {
					this.player2.position.copyFrom(SceneConfig.defaults.startPosition);
				}
				float playerY = cameraRef.heightAt(this.player2.position.getX(), this.player2.position.getY(), this.player2.position.getZ(), 0.0f);
				this.player2.position.setY(playerY);
				this.cameraController.scratchA.copyFrom(this.player2.position);
				String path = Localizer.fieldKey(this.name);
				GameThread.runGarbageCollection();
				IoUtil.packedHeader = this.startTime;
				int bgmIndex = Localizer.INSTANCE.indexOfKey(this.name);
				
				int bagIdx = IoUtil.getLowWord();
				this.components = new ComponentList();
				this.components.addComponent(GameConfig.INSTANCE);
				GameConfig.INSTANCE.init();
				this.components.addComponent(new BackgroundRenderer());
				SkinSet.preloadAll(this.mapArchive);
				GameActions.refreshStatus(this.player2);
				try {
					String bgPath = path + "bg.bmp";
					if (this.mapArchive.has(bgPath)) {
						this.overlay = ResourceStore.loadFromArchive(this.mapArchive, bgPath, -1L);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				this.overlay2 = new FxList(this.cameraController);
		
				GameThread.runGarbageCollection();
				GameScreen2 timeOfDay = GameThread.getSettings().createGameScreen(thread, this.name);
				DataSender sender = new DataSender(Player.count);
				Rules.instance.reset();
				if (!NetworkConfig.ready) {
					GameActions.createPendingAction();
					NetworkConfig.ready = true;
				}
				ShadowEffect shadowEffect = new ShadowEffect(ResourceSource.instance, "_sys/character/shadow.d4d", this.player2);
				DarknessOverlay darknessOverlay = new DarknessOverlay();
				this.player2.currentInstance = Player.count;
				this.characters = new NpcSet(this.player2);
				// Test NPCs load only when IoUtil.getMidByte() is 0, and the same test gates the
				// area NPCs later on.
				if (IoUtil.getMidByte() == 0) {
					this.loadNpcs(this.characters, this.player2, this.cameraController);
				}
				PartySync partyPage = new PartySync();
				String platformLabel = Localizer.INSTANCE.bgmPaths[bgmIndex];
				BgmPlayer bgmPlayer = new BgmPlayer(platformLabel);
				// On the first enter only, the constructor's saved position, heading and camera
				// yaw replace the placement above.
				if (firstLoad) {
					firstLoad = false;
					player2.heading = initialAngle;
					thread.placeOnGround(player2, spawnPoint, getHeightMap());
					this.cameraController.scratchA.copyFrom(this.player2.position);
					this.cameraController.yaw = initialCameraAngle;
				}
				

	        	Battle2 battleHandler = new Battle2(this.characters);
	        	this.components.addComponent(new PcSelector());
	        	this.components.addComponent(this.cameraController);
	        	this.components.addComponent(GameThread.getSettings().createLetWalkTask(this.player2));
	        	this.components.addComponent(new BadStatusEffects());
	        	this.components.addComponent(battleHandler);
	        	AutoAttackController.INSTANCE.init();
	        	this.components.addComponent(AutoAttackController.INSTANCE);
	        	this.components.addComponent(this.mapData);												
				if (this.subMapData != null) {
					this.components.addComponent(this.subMapData);
				}
				this.components.addComponent(darknessOverlay);
				this.components.addComponent(this.player2);
				this.components.addComponent(this.characters);
				this.components.addComponent(shadowEffect);
				this.components.addComponent(scene);
				this.components.addComponent(this.overlay2);
				BattleEffectRenderer effectRenderer = new BattleEffectRenderer();
				this.components.addComponent(effectRenderer);
				this.components.addComponent(new FlushLayer());
				MapArea mapArea = new MapArea(thread, this.name, this.player2, this.cameraController);
				this.components.addComponent(mapArea);
				this.components.addComponent(bgmPlayer);
				this.components.addComponent(new CharacterView(this.characters));
				this.components.addComponent(MapNameOverlay.getInstance());
				this.components.addComponent(new HalationEffect());
				this.components.addComponent(partyPage);
				this.components.addComponent(ScriptPlayer.instance = new ScriptPlayer(null, timeOfDay));
				this.components.addComponent((Updatable)new BattleCounter());
				this.components.addComponent(timeOfDay);
				
				TrackWindow trackWindow = new TrackWindow(bagIdx, this.player2);
				this.components.addComponent(trackWindow);
				this.components.addComponent(new FlushLayer());
				this.components.addComponent(ProgressBarRenderer.INSTANCE);
				this.components.addComponent(new BattleHook(battleHandler));
				GameThread.runGarbageCollection();
				if (DebugFlags.showFieldInfo) {
					this.components.addComponent(new DebugMenu());
				}
				
				this.components.addComponent(thread.drawBuffer);
				this.components.addComponent(new KakinExpiryRule());
				this.components.addComponent(new EmoManager());
				
				GameThread.runGarbageCollection();
				// The sender gets the map-load flag and these packets in this order before it is
				// added as a component.
				sender.add(QueueFlags.MAP_LOAD);
				sender.add(new GamePacket(35, null));
				sender.add(new GamePacket(53, null));
				sender.add(new GamePacket(34, null));
				sender.add(new GamePacket(33, null));
				sender.add(new GamePacket(32, null));
				sender.add(new GamePacket(36, null));
				sender.add(new GamePacket(31, null));

	        	sender.add(this.eventTwo = new GamePacket(2, this.characters));
	        	sender.add(this.eventOne = new GamePacket(1, this.characters));
	        	sender.add(this.eventThree = new GamePacket(71, this.characters));
	        	
	        	sender.add(trackWindow);
	        	sender.add(new GamePacket(4, EventLog.INSTANCE));
	        	sender.add(partyPage);
	        	sender.add(new GamePacket(9, PendingStore.instance));
	        	sender.add(new GamePacket(10, PendingStore.instance));
	        	sender.add(new GamePacket(5, null));
	        	
	        	sender.add(new GamePacket(30, null));
	        	this.components.addComponent(sender);
	        	this.components.addComponent(new FieldTopPanel(this));
	        	if (DebugFlags.showFieldInfo) {
	        		this.components.addComponent(new DebugOverlay());
	        	}
	        	
	        	this.components.addComponent(new UnlockLayer());
	        	this.components.addComponent(new SaveStore());
	        	this.components.addComponent(KisekaeLoadTask.sInstance = new KisekaeLoadTask());
	        	this.components.addComponent(WaypointTracker.INSTANCES[0]);
	        	this.components.enableProfiling();
	        	QuestManager.instance.revision = 0;
	        	// Placement is redone once all components exist, this time raising Y by
	        	// SceneConfig.defaults.cameraScale.
	        	snapToGround();
			
				if (Float.isInfinite(this.cameraRef.heightAt(this.player2.position.getX(), this.player2.position.getY(), this.player2.position.getZ()))) {
					this.player2.position.copyFrom(SceneConfig.defaults.startPosition);
				}
				playerY = this.cameraRef.heightAt(this.player2.position.getX(), this.player2.position.getY(), this.player2.position.getZ(), 0.0f);
				this.player2.position.setY(playerY + SceneConfig.defaults.cameraScale);
				this.player2.selectIndex(0);
				this.player2.selectIndex(1);
				
				PetManager.instance.relinkPets(true);
				
	        	currentTrack = Localizer.INSTANCE.column9Values[index];

	        	GameThread.instance.clearBuffers();
				
	        	this.cameraController.updateHeight();
	        	
	        	reviveIfDown();
				
				this.areaArchive = mapArchive;
				// Retry the area download until it opens or the user gives up.
				while (download != null) {
					try {
						// On success the archive is wrapped and the loop breaks. On failure the
						// user is asked: yes restarts the same URL, while no calls fatalExit and
						// loops again.
						this.areaArchive = new ZipArchive(download.getResult());
						GameThread.runGarbageCollection();
						this.areaArchive = ProfileStore.instance.wrapWithFallback(this.areaArchive);
					}
					catch (Exception exception) {
						if (!Diagnostics.askConfirm(MessageUtils.getText(294))) {
							Diagnostics.fatalExit(MessageUtils.getText(295), exception);
							continue;
						}
						download.startDownload(download.url, true);
						continue;
					}
					break;
				}
				
				if (mapArea != null) {
					mapArea.loadAreas(this.areaArchive, "map/area/" + this.name + "/area.csv", this.cameraRef);
				}
				GameScreen2.instance.showWelcome(this.mapArchive, path, Localizer.INSTANCE.displayNames[index]);
	        	
				if (IoUtil.getMidByte() == 0) {
					GameActions.loadNpcs(this.characters, this.areaArchive, "map/area/" + this.name + "/npc.csv");
					GameConfig.INSTANCE.loadIdentifierTable(this.areaArchive, "map/area/" + this.name + "/npc.csv");
				}

				String ctrlFile = "map/area/" + this.name + "/ctrl.bin";
				// The area's ctrl.bin script, from tryLoad, is stored for the quest manager.
				QuestManager.instance.lastScript = Script.tryLoad(this.areaArchive, ctrlFile);
				
				// The area-before event is sent to the quests (and aborted at once), then the count of
				// area events is refreshed.
				BattleCounter.instance.dispatchAction(6, false, true, new Object[0]);
				BattleCounter.instance.refreshActionCount();
				GameConfig.INSTANCE.requestDownload();
				WaypointTracker.INSTANCES[0].startCollecting();
				
				GameThread.runGarbageCollection();
				
				// The map track starts only while playIntro is set.
				if (this.playIntro) {
					BgmPlayer.instance.playMapTrack();
				}
				if (Player.current != null) {
					GameActions.applyInventoryEffects(Player.current, true);
				}
				if (PetManager.instance != null) {
					PetManager.instance.relinkPets(true);
				}
			}
			finally {
				// Runs even when the build throws, restoring the loading flag and the previous
				// resource source.
				Archetypes.mapLoading = false;
				ResourceSource.instance = previousArchive;
				GameThread.runGarbageCollection();
			}
		}
		catch (Exception exception) {
			GameThread.reportErrorWith(MessageUtils.getText(143), exception);
		}
		finally {
			NowLoadingScreen.loadingScreen.stop();
			if (Config.data.needsReload) {
				Config.data.needsReload = false;
				DialogFactory.showNoticeDialog();
			}
			// Asks the game thread to reset its stats after every enter, whether it succeeded or
			// not.
			thread.statsResetRequested = true;
		}
	}

	/**
	 * Uses the main map when subMap is false or no sub map was built; for example,
	 * selectMapData(true) on a map without btf_01 keeps the main height map.
	 */
	public void selectMapData(boolean subMap) {
		if (subMap && this.subMapData != null) {
			SceneConfig.defaults = this.subMapData.sceneConfig;
			this.cameraRef = this.subMapData.cameraRef;
		} else {
			SceneConfig.defaults = this.mapData.sceneConfig;
			this.cameraRef = this.mapData.cameraRef;
		}
	}
	
}
