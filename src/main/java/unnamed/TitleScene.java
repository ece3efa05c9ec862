/*
 * Runs the title screen: enter builds the lobby map, camera, render pass, music and controller
 * into a ComponentList, and update drives them each frame. A BackgroundLoader thread started by
 * startLoader fills partyMembers. update then either caches each member's data or picks one as
 * pendingPlayer and sends spawnQueue through loadQueue. writeState and loadFrom both work on
 * pendingPlayer, and loadFrom clears it when done. Members added by createPoseCharacter and
 * collectParty wait in pendingAdds until the next update, and connect tears the scene down once
 * the server accepts a slot.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

public class TitleScene extends GameState
{
	public static ResourceSource titleArchive;

	Camera worldScene;
	Player[] partyMembers;
	Scene mapView;
	ProtocolSession loadQueue;
	public static Vector3 lobbyHeadPos = new Vector3(37.0F, 13.0F, 113.0F);
	public static float lobbyHeadYaw = 180.0F;
	DataCache dataCache;
	Player pendingPlayer;
	Vector pendingAdds = new Vector();
	Vector spawnQueue = new Vector();
	public boolean keepState;
	private Thread loadThread;
	public int clientVersion = 0;

	public static void loadTitleArchive()
	{
		try
		{
			Vector2 size = Renderer.getSize();
			String quality = GameThread.instance.getGameLoadContext().isDebug() ? "l" : "p";
			// The second letter is chosen by squared screen diagonal: 1280x720 gives 2,156,800,
			// above the threshold, so h; 640x480 gives 640,000, so l.
			String titlePath = "title/title_" + quality + (size.x * size.x + size.y * size.y > 959716.0F ? "h" : "l") + ".jar";
			System.out.println("title_path:" + titlePath);

			byte[] data = GameThread.loadBytesWithFallback(titlePath, GameThread.getSettingsHolder().getThreshold());
			// Any failure here is swallowed and leaves titleArchive null, so the next enter tries
			// again.
			titleArchive = new ZipArchive(data);
			System.out.println("ziplength:" + data.length);
		}
		catch (Throwable ex)
		{}
	}

	/**
	 * Needs pendingPlayer with both cell arrays. It reads a chunk-6 block of per-character map
	 * blocks, matches each id against cells[0] by index and against the party owner built from
	 * cells[1], then replaces the cells with the codes and terrain from buildStatusArray and
	 * clears pendingPlayer so update can pick the next one.
	 */
	public boolean loadFrom(DataInput stream) throws IOException
	{
		Player pc = pendingPlayer;
		Owner party = new Owner(pc.cells[1]);
		Item[] commachars = pc.cells[0];
		byte[][][][] terrainData = new byte[commachars.length][][][];
		IoUtil.expectChunkId(stream, 6);
		IoUtil.readSignedByte(stream);

		for (int numChars = (int) stream.readShort(), idx = 0; idx < numChars; idx++)
		{
			int id = stream.readInt();
			stream.readUnsignedByte();
			byte[][][] data = ServerRequests.readMapBlocks(stream);
			int code = 0;

			code = GameData.indexOfItem(commachars, id);
			// Ids not found in cells[0] are still read, so the stream stays aligned, but they fill
			// no slot.
			if (code >= 0)
				terrainData[code] = data;

			Unit sl_t = party.findById(id);

			if (sl_t != null)
				sl_t.setData(data);
		}

		IoUtil.expectEndMarker(stream);

		Object[] initData = (Object[]) GameActions.buildStatusArray(pc, commachars, terrainData, party);

		pc.codes = (long[]) initData[0];
		pc.terrainData = (byte[][][]) initData[1];
		pc.cells = null;
		pendingPlayer = null;
		return true;
	}

	/**
	 * Sends the setting only for a nonzero hudIndex; any exception turns into false.
	 */
	public boolean commitPlayer(Actor pc)
	{
		boolean success = false;

		try
		{
			if (pc.hudIndex != 0)
				ServerRequests.sendSetting(pc.lastTarget, pc.hudIndex);

			success = true;
		}
		catch (Exception beEx)
		{}
		return success;
	}

	public void refreshPlayer(Actor pc)
	{
		GameActions.refreshStatus(pc);
	}

	@Override
	public void update(GameThread gameThread)
	{
		if (pendingAdds != null)
		{
			// Each pending actor is inserted at index 0, ahead of existing components, so several
			// queued in one frame end up in reverse order and update before the rest.
			for (; !pendingAdds.isEmpty(); pendingAdds.removeElementAt(0))
			{
				Actor component = (Actor) pendingAdds.elementAt(0);

				components.insertComponent(0, (Updatable) component);
			}
		}

		gameThread.currentScene.lock();
		components.update2(gameThread);
		gameThread.currentScene.release(true);

		if (partyMembers != null)
		{
			// A finished exchange is checked and any failure is ignored.
			if (loadQueue.isDone())
			{
				try
				{
					loadQueue.checkResult();
				}
				catch (Exception beEx)
				{}
			}

			for (int idx = 0; idx < partyMembers.length; idx++)
			{
				Player pc = partyMembers[idx];

				if (pc == null)
					continue;

				if (pc.keyRing == null)
					continue;

				// A member without terrain data waits for a reply; only the first such member
				// becomes pendingPlayer while one is outstanding.
				if (pc.terrainData == null)
				{
					if (pendingPlayer == null)
						pendingPlayer = pc;
				}
				else if (dataCache.hasCapacity())
				{
					// Members with terrain are cached when there is room; their keyRing then
					// becomes their codes and both sources are dropped.
					dataCache.queuedCount = 0;
					dataCache.store(pc);
					pc.codes = pc.keyRing;
					pc.terrainData = null;
					pc.keyRing = null;
				}
			}

			// A request goes out only when the session is ready and some member is pending.
			if (loadQueue.isReady() && pendingPlayer != null)
				loadQueue.send(ServerRequests.currentUrl, 0, spawnQueue, true);
		}
	}

	public String translate(String text)
	{
		return TextPrompt.instance.readText(text);
	}

	/**
	 * Writes chunk 6 for pendingPlayer: one byte with the total of both cell arrays, then nameMode
	 * and typeCode for each item, cells[0] first; writeByte keeps only the low 8 bits of the
	 * count.
	 */
	public void writeState(DataOutput stream) throws IOException
	{
		Player pc = pendingPlayer;

		IoUtil.writeChunkId(stream, 6);
		stream.writeByte(pc.cells[0].length + pc.cells[1].length);
		
		for (int idx = 0; idx < 2; idx++)
		{
			Item[] partyCharacters = pc.cells[idx];
			
			for (int charIdx = 0; charIdx < partyCharacters.length; charIdx++)
			{
				stream.writeByte(pc.nameMode);
				stream.writeInt(partyCharacters[charIdx].typeCode);
			}
		}

		IoUtil.writeEndMarker(stream);
	}

	@Override
	public void dispose()
	{
		// Marks archetypes unloaded, disposes every component and closes the shared title archive
		// so the next enter reloads it.
		Archetypes.loaded = false;
		components.dispose();

		if (titleArchive != null)
		{
			titleArchive.close();
			titleArchive = null;
		}
	}

	public int addPartyMember(int slot, Actor pc)
	{
		String text = pc.name;
		int nameMode = pc.nameMode;
		int w4count = pc.rangeMin;
		int result = ServerRequests.sendEnterRequest(slot, text, nameMode, pc.defaultMoveLimit, pc.rangeMax, w4count, pc.stepSize, clientVersion);

		// A zero result means the server accepted the slot; the new member then copies hudIndex,
		// rank, HP and mana from the current player.
		if (result == 0)
		{
			pc.lastTarget = slot;
			pc.hudIndex = Player.current.hudIndex;
			pc.rank = Player.current.rank;
			pc.maxHp = Player.current.maxHp;
			pc.setHp(Player.current.getCurrentHp());
			pc.currentMana = Player.current.currentMana;
			partyMembers[slot] = (Player)pc;
			GameActions.applyInventoryEffects(pc, true);
			result = 0;
		}
		else
			pc.hudIndex = 0;

		return result;
	}

	void showLoadError()
	{
		int result = Config.session.accountStatus;
		int apiError = Config.session.loadResult;
		Throwable apiException = Config.session.accountError != null ? Config.session.accountError : Config.session.loadException;
		String errMessage = null;

		// Status -2 from either source wins, then account status 1, then any other account status,
		// then a load error; for example, status 0 with loadResult 7 shows text 5.
		if (result != 0 || apiError != 0)
		{
			if (result != -2 && apiError != -2)
			{
				if (result == 1)
					errMessage = MessageUtils.getText(300);
				else if (result != 0)
					errMessage = MessageUtils.getText(4) + (DebugFlags.showFieldInfo ? ":" + result : "");
				else if (apiError != 0)
					errMessage = MessageUtils.getText(5);
				else
					errMessage = MessageUtils.getText(5);
			}
			else
				errMessage = MessageUtils.getText(299);
		}

		if (errMessage != null)
		{
			// An exception attached to either source exits through exitWithException, otherwise
			// the message is shown; either way the host is shut down.
			if (apiException != null)
				GameThread.exitWithException(errMessage, apiException);
			else
				GameThread.showMessage(errMessage);

			if (result == 1)
			{
				if (Diagnostics.askConfirm(MessageUtils.getText(301)))
					Diagnostics.showMessage(ServerRequests.sessionCookie);
			}

			Diagnostics.shutdownHost();
		}
	}

	public void startLoader()
	{
		// Only one loader thread is started until stopLoader clears the reference.
		if (loadThread == null)
		{
			loadThread = new Thread(new BackgroundLoader(this, this));
			loadThread.start();
		}
	}

	public void stopLoader()
	{
		try
		{
			// Blocks until the loader finishes its retries; any exception from the join is
			// swallowed.
			loadThread.join();
		}
		catch (Exception beEx)
		{}

		loadThread = null;
	}

	public Actor createPoseCharacter()
	{
		Player pc = new Player();

		Archetypes.instance.applyParts(pc, Archetypes.instance.getDefaultPartData());
		pc.selectName("Guts Pose");
		pc.pendingIndex = 1;
		// The pose character joins components on the next update, not here.
		pendingAdds.addElement(pc);
		return (Actor) pc;
	}

	public Camera getWorldScene()
	{
		return worldScene;
	}

	public ColorTable getCamera()
	{
		return cameraRef;
	}

	public void clearParty()
	{
		if (partyMembers != null)
		{
			for (int idx = 0; idx < partyMembers.length; idx++)
			{
				Player pc = partyMembers[idx];

				if (pc != null)
					components.destroyComponent((Updatable) pc);
			}

			partyMembers = null;
		}
	}

	public boolean hasParty()
	{
		return partyMembers != null;
	}

	public int connect(int slot, String items)
	{
		int result = 0;

		// Slot 0 is refused with 2 without contacting the server; an exception yields 3.
		if (slot == 0)
			result = 2;
		else

			try
			{
				result = ServerRequests.enterGame(slot, items);
				if (result == 0)
				{
					// On success the title components are disposed and pendingAdds is nulled,
					// which update checks before draining it.
					partyMembers = null;
					pendingAdds = null;
					components.dispose();

					new GameEntry();
				}
			}
			catch (Exception beEx)
			{
				GameThread.logMessage(GameThread.describeError(beEx));
				result = 3;
			}

		return result;
	}

	@Override
	public void enter(GameThread gameThread)
	{
		try
		{
			ServerRequests.currentUrl = ServerRequests.saveUrls[0];
			Archetypes.loaded = true;
			ServerRequests.resetGameState(Player.current);

			String startMap = "twn_001";

			// Any failure reading game.ini, including a short lobbyPosHead array, restores all
			// three defaults together.
			try
			{
				PropertyMap config = new PropertyMap(ResourceSource.instance, "game/game.ini");

				startMap = config.getValueOr("lobbyMapName", startMap);

				float[] floatarray = config.getFloatArray("lobbyPosHead");

				lobbyHeadPos.set(floatarray[0], floatarray[1], floatarray[2]);

				lobbyHeadYaw = floatarray[3];
			}
			catch (Exception beEx)
			{
				lobbyHeadPos.set(37.0F, 13.0F, 113.0F);

				lobbyHeadYaw = 180.0F;
				startMap = "twn_001";
			}

			ResourceSource archives = ProfileStore.instance.openSource( Config.session.mapX,  Config.session.mapY, 0, startMap);

			Config.session.mapName = startMap;
			worldScene = new Camera();

			RenderPass2 title = new RenderPass2();

			if (titleArchive == null)
				loadTitleArchive();

			String cstr = Localizer.fieldKey(startMap);

			SceneConfig.defaults.load(archives, cstr + "config.txt");
			mapView = new Scene(archives, startMap, -1);
			cameraRef = mapView.cameraRef;

			TitleSceneController titleController = new TitleSceneController(gameThread, this);
			BgmPlayer bms = new BgmPlayer(archives, "bgm/bgm_title");

			// This order sets both update and render order: camera, map, render pass, flush,
			// music, save store, controller, then cache.
			components = new ComponentList();
			components.addComponent((Updatable) worldScene);
			components.addComponent((Updatable) mapView);
			components.addComponent((Updatable) title);
			components.addComponent((Updatable) new FlushLayer());
			components.addComponent((Updatable) bms);
			components.addComponent((Updatable) new SaveStore());
			components.addComponent((Updatable) titleController);

			loadQueue = new ProtocolSession();
			spawnQueue = new Vector();
			spawnQueue.addElement(new GamePacket(16, this));
			dataCache = new DataCache();
			components.addComponent((Updatable) dataCache);

			if (DebugFlags.showFieldInfo)
				components.addComponent((Updatable) new DebugOverlay());

			GameThread.instance.onDestroy();
			// May shut the host down if account loading failed.
			showLoadError();
			bms.playMapTrack();
			worldScene.enabled2 = true;
			worldScene.saveInitialState();
			gameThread.statsResetRequested = true;
		}
		catch (Exception beEx)
		{
			GameThread.showException(beEx);
		}
	}
	
	public Actor[] collectParty(boolean fullShow)
	{
		// Only a non-full show rebuilds appearances and queues members; both paths return the same
		// array.
		if (!fullShow)
		{
			if (Config.session.showMessage)
			{
				GameThread.reportMessage(MessageUtils.getText(303) + Config.session.messageArg, true);
			}

			if (keepState)
				Config.session.keepFlag = false;

			for (int i = 0; i < partyMembers.length; i++)
			{
				Actor pc = partyMembers[i];

				if (pc == null)
					continue;

				// Members with codes get parts and maps applied; others get an empty item set.
				if (pc.codes != null)
				{
					long[] codes = pc.codes;
					byte[][][] codebuf = pc.terrainData;
					Archetypes.instance.applyPartsWithMaps(pc, codes, codebuf);
					pc.keyRing = null;
					pc.terrainData = null;
				}
				else
				{
					GameActions.applyItemEffects(pc, new Item[0], 0, null);
				}

				pc.selectName("Equipment");
				pc.baseIndex = -1;
				pendingAdds.addElement(pc);
			}
		}

		return partyMembers;
	}
}
