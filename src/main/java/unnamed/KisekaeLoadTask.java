/*
 * Loads actor appearance data on a worker thread while the game loop polls it. update2 scans
 * NpcSet slots and starts at most one load per pass. start downloads a full skin set, and
 * startPreload builds render parts from part ids. Once the worker ends, the next update2 finds the
 * task not idle and calls finishLoad, which applies the result to the actor and then clears every
 * field through cancel.
 */
package unnamed;

import java.util.Vector;

public class KisekaeLoadTask implements Updatable, Runnable
{
	public static KisekaeLoadTask sInstance;

	/**
	 * Counted down by currentFrameDuration on idle updates, and no new load starts while it is
	 * above zero; a load start sets it to 750 or 3000.
	 */
	public int delayCounter;
	/**
	 * Actors still waiting for data in the last scan; new loads start only while this is below
	 * Actor.defaultRange.
	 */
	int pendingCount;

	/**
	 * One entry per part id, each holding three chunk slots; it is read in run or taken from the
	 * actor's terrainData.
	 */
	byte[][][] partData;
	LeafNode[][] partSets;
	RenderNode[] loadedParts;
	SkinSet loadedPet;
	/**
	 * Set by run when it throws; finishLoad logs it instead of applying results.
	 */
	Throwable error;
	Actor pet;
	long[] partIds;
	/**
	 * Null selects the preload branch in run; otherwise it holds the dir and prefix passed to
	 * start.
	 */
	String[] args;
	private boolean cancelled = false;

	/**
	 * This first thread is never started, so isAlive is false until a load begins; every load
	 * replaces it, because a Thread cannot be started twice.
	 */
	Thread worker = new Thread("KisekaeTask");
	String texSuffix = null;

	public void start(Actor pet, String dir, String prefix, String texSuffix, long[] parts)
	{
		// Only one worker may run at a time.
		if(worker.isAlive()) throw new RuntimeException("th_active");
		worker = new Thread(this, "KisekaeTask");
		this.partData = null;
		this.partIds = parts == null? new long[0]: parts;
		args = new String[] {dir, prefix};
		this.pet = pet;
		error = null;
		this.texSuffix = texSuffix;
		cancelled = false;
		worker.start();
	}

	@Override
	public void update2(GameThread dt)
	{
		//読み込み中は何もしない
		if(worker.isAlive()) {
		} else if(!isIdle()) {
			finishLoad();
		} else if(delayCounter > 0) {
			delayCounter -= GameThread.currentFrameDuration;
		} else {
			// Set when an in-view default-model motion-track actor is seen, so that later
			// non-motion actors yield to it.
			boolean firstDownload = false;
			int pending = 0;
			final NpcSet parts = NpcSet.instance;
			if(parts == null) return;
			final int delay =  GameThread.ultraDownloadEnabled? 750: 3000;
			//スペシャルNPCなどのより優先すべき情報をダウンロード
			for(int i = 0; i < parts.getCount(); i++) {
				final Actor npc = parts.getSlot(i);
				if(Archetypes.instance.isMotionTrack(npc)) {
					if(!Archetypes.instance.isDefaultModel(npc)) pending++;
					else if(npc.inView && !firstDownload) firstDownload = true;

					// Loads only an in-view actor that has keys, and only while fewer than
					// defaultRange actors are pending; preloaded terrainData is also required
					// unless ultra download is on.
					if(npc.keyRing != null && npc.inView && pendingCount < Actor.defaultRange &&
							(GameThread.ultraDownloadEnabled || npc.terrainData != null)) {
						delayCounter = delay;
						// savedParts keeps the keys being loaded for finishLoad to compare;
						// clearing keyRing and terrainData keeps this actor from being picked
						// again.
						npc.savedParts = npc.keyRing;
						startPreload(npc);
						npc.terrainData = null;
						npc.keyRing = null;
						// One start per scan; the running worker blocks any other until
						// finishLoad.
						break;
					}
				} else {
					if(firstDownload && pendingCount < Actor.defaultRange) break;
					// Among the other actors, only bosses and targeted ones are loaded.
					if(!(npc.isBoss() || npc.isTargeted())) continue;
					// If pad3 of animationState gives "007", dir is "pet/p007/p007_" and prefix is
					// "p007".
					String dir = "pet/p" + CoreUtil.pad3(npc.animationState) + "/p" + CoreUtil.pad3(npc.animationState) + "_";
					String prefix = "p" + CoreUtil.pad3(npc.animationState);
					String texSuffix = npc.targetIndex >= 0? CoreUtil.pad3(npc.targetIndex): null;
					//ボス類は常駐しちゃう
					if(npc.parts[0] != null && npc.keyRing == null) {
						pending++;
						continue;
					}
					delayCounter = GameThread.ultraDownloadEnabled? delay: 3000;
					npc.savedParts = npc.keyRing;
					start(npc, dir, prefix, texSuffix, npc.keyRing);
					if(npc.getLeader() == Player.current) npc.redrawCount++;
					break;
				}
			}
			// Also stored after an early break, so the count can cover only the slots scanned so
			// far.
			pendingCount = pending;
		}
	}

	public boolean isReadyToLoad()
	{
		return this.delayCounter <= 0 && isIdle();
	}

	public boolean isIdle()
	{
		// finishLoad and update2 treat "not idle with no worker" as "a result or error is
		// waiting".
		return loadedPet == null && loadedParts == null &&
			error == null && !worker.isAlive();
	}

	public void finishLoad()
	{
		// Joining first makes sure run has finished writing the fields read below.
		CoreUtil.joinThread(worker);
		if(isIdle()) throw new RuntimeException();

		try {
			if(error != null) {
				Diagnostics.logException("kisekae_err", error);
				return;
			}
			Actor player = pet;
			// An actor in water gets nothing, and cancel in the finally block disposes the unused
			// results.
			if(player.inWater) return;

			if(loadedPet != null) {
				System.out.println("pet: load complated!! " + pet.name);
				player.setFromSource(loadedPet);
				// A summoned actor selects index 6, any other selects 1.
				if(pet.isSummoned()) player.selectIndex(6); else player.selectIndex(1);
				// keyRing becomes null when it still equals savedParts; otherwise it is set to
				// savedParts.
				pet.keyRing = Archetypes.equalKeys(pet.savedParts, pet.keyRing)? null: pet.savedParts;
			} else {
				player.setParts(loadedParts, partSets);
				pet.keyRing = null;
			}
			// These are cleared before cancel runs so that cancel does not dispose objects now
			// owned by the actor.
			loadedParts = null;
			partSets = null;
			loadedPet = null;
		} finally {
			cancel();
		}
	}

	public void abort()
	{
		// Setting the flag ends the download wait loop in run, so the join in cancel can return.
		cancelled = true;
		cancel();
	}

	@Override
	public void dispose()
	{
		cancel();
	}

	public void cancel()
	{
		// The worker is joined before anything is disposed, so run cannot still be writing objects
		// that are being freed.
		CoreUtil.joinThread(worker);
		if(partSets != null) for(int i = 0; i < partSets.length; i++) ResourceUtil.disposeAll(partSets[i]);
		if(loadedParts != null) ResourceUtil.disposeAll(loadedParts);
		if(loadedPet != null) loadedPet.release();
		partData = null;
		error = null;
		loadedPet = null;
		partSets = null;
		loadedParts = null;
		partIds = null;
		pet = null;
		args = null;
	}

	/**事前に表示用必要データを構築して置く*/
	public void startPreload(Actor pet)
	{
		if(worker.isAlive()) throw new RuntimeException("th_active");
		worker = new Thread(this, "KisekaeTask");
		// update2 copies keyRing into savedParts before calling this, so the part ids are the
		// actor's pending keys.
		this.partData = pet.terrainData;
		this.partIds = pet.savedParts;
		args = null;
		this.pet = pet;
		error = null;
		cancelled = false;
		worker.start();
	}

	@Override
	public void run()
	{
		if(!cancelled) try
		{
			if(args != null)
			{
				// args[0] is the dir from start, used as the file-name prefix.
				String prefix = args[0];
				Vector v = new Vector(16);
				// Order: animation, text, model, texture, config, then a model and a bitmap name
				// for each part id; a texSuffix of "002" gives prefix + "002_tex.bmp".
				v.addElement(prefix + "anim.mtra");
				v.addElement(prefix + "anim.txt");
				v.addElement(prefix + "model.mbac");
				if(texSuffix != null) v.addElement(prefix + texSuffix + "_tex.bmp");
				else v.addElement(prefix + "tex.bmp");
				v.addElement(prefix + "config.txt");
				for(int i = 0; i < partIds.length; i++) {
					v.addElement(ProfileCodec.formatMbacName("pet_parts/", partIds[i], 0));
					v.addElement(ProfileCodec.formatBmpName("pet_parts/", partIds[i], 0));
				}

				String[] urls = new String[v.size()];
				v.copyInto(urls);
				PetSpawnPlan[] parts = ServerRequests.openResources(urls);
				MemoryResourceSource source = new MemoryResourceSource();
				while(true)
				{
					if(DataSender.instance == null) throw new RuntimeException();
					int finishedCount = 0;
					// Waits until every opened resource has pendingData, then puts all of them
					// into the in-memory source.
					for(int i = 0; i < parts.length; i++)
						if(parts[i].pendingData != null) finishedCount++;
					if(finishedCount == parts.length) {
						for(int i = 0; i < parts.length; i++) source.put(parts[i].name, parts[i].pendingData);
						break;
					}
					Diagnostics.sleepQuietly(1);
					// A cancel stops the wait, leaving the source without the downloaded data.
					if(!cancelled) {
						continue;
					}
					break;
				}

				if(texSuffix != null)
					loadedPet = SkinSet.loadWithParts(source, args[0], args[1], texSuffix, partIds);
				else
					loadedPet = SkinSet.loadWithParts(source, args[0], args[1], partIds);
			} else {
				//装備データを先読み
				if(GameThread.ultraDownloadEnabled) try {
					// With ultra download, every part's chunks are read again; one null result or
					// any exception discards all of them.
					byte[][][] data = new byte[partIds.length][3][];
					for(int i = 0; i < partIds.length; i++) {
						data[i] = GameThread.instance.getGameLoadContext().readChunks(partIds[i], pet.loadKey);
						if(data[i] == null) {
							data = null;
							break;
						}
					}
					partData = data;
				} catch(Exception e) {
					partData = null;
					e.printStackTrace();
				}

				long[] keys = partIds;
				// A single-entry partTypes is replaced with a fixed three-entry list before parts
				// are built.
				if(pet.partTypes.length == 1) pet.partTypes = new int[]{ 508, 1, 2 };
				Object[] result = Archetypes.instance.buildPartSets(
					pet, keys, pet.partTypes, partData);
				// result[0] holds the render nodes and result[1] holds the per-part leaf sets,
				// which cancel disposes if they are never applied.
				loadedParts = (RenderNode[])result[0];
				partSets = (LeafNode[][])result[1];
			}
		}
		catch(Throwable e) {
			this.error = e;
		}
	}
}
