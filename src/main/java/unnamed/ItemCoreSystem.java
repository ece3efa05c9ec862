/*
 * Loads craftable cores from a node table, keeping only rows whose column 2 is in the chain from
 * GameActions.parentChain (or every row when kind is negative), then places them on a grid read
 * from a per-kind map table. Per-core data lives in parallel arrays indexed by core position, and
 * dependency ids become positions once all rows are read. canBuild and buildItem check and spend
 * coins, points and input items; older connection versions change the bag locally and newer ones
 * leave that to the server. Item data arrives through prepareItems then repeated flushItems calls,
 * and server-side counts through startLoad then repeated finishLoad calls.
 */
package unnamed;

import java.util.Vector;

public class ItemCoreSystem
{
	/**
	 * Capacity of every per-core array; loadCores throws once a matching row would go past it.
	 */
	public static int MAX_CORES = 200;

	/**
	 * Core ids from node column 0; only the first coreCount entries are filled.
	 */
	public int[] coreIds;
	/**
	 * Points from node column 5, cut to a byte; the first build of a core subtracts them from
	 * selectedTab and unbuild adds them back.
	 */
	public byte[] costPoints;
	public int coreCount;
	/**
	 * Grid position per core as (row << 8) | column, or -1 for a core no map cell names; length is
	 * coreCount.
	 */
	public int[] coreIndex;
	/**
	 * One more than the largest map column holding a core; height does the same for rows.
	 */
	public int width;
	public int height;
	public int kind;
	/**
	 * Bumped by every markBuilt and unbuild call; as a short it wraps after 32767.
	 */
	public short changeCount;
	/**
	 * Decides whether the base or the result columns apply in canBuild, buildItem, getInputCount
	 * and getInputItem.
	 */
	public boolean[] built;
	/**
	 * Item ids from the server reply, paired by position with lookupValues; both stay empty until
	 * finishLoad stores a reply.
	 */
	private int[] lookupKeys;
	private int[] lookupValues;
	/**
	 * Created by prepareItems; getItem and getInputItem need it to exist.
	 */
	ItemDatabase itemDb;
	public boolean loaded;
	/**
	 * Non-null while a load started by startLoad is pending; finishLoad clears it.
	 */
	private Result loadTask;
	public boolean initialized;
	Vector pendingItems;
	public boolean enabled;
	
	/**
	 * Rank from node column 4; canBuild needs Player.current.baseLevel at least this.
	 */
	public int[] requiredRank;
	/**
	 * Node column 6, used by canBuild and buildItem as the coin cost while a core is not built.
	 */
	public int[] requiredTime;
	/**
	 * Input ids and counts for the first build, from column pairs 8/9 up to 16/17.
	 */
	public int[][] baseInputIds;
	public int[][] baseInputCounts;
	/**
	 * Node column 24, used as the coin cost once a core is built.
	 */
	public int[] resultIds;
	/**
	 * Inputs for building an already built core, from column pairs 25/26 up to 33/34.
	 */
	public int[][] resultInputIds;
	public int[][] resultInputCounts;
	/**
	 * Positions, not ids, of each core's direct dependencies, from node columns 19 to 23.
	 */
	public int[][] dependencyIndices;

	/**
	 * Reads the shared node table and the map named after kind, so kind 3 reads
	 * item/core/3_map.csv.
	 */
	public ItemCoreSystem(ResourceSource source, int kind)
	{
		this(source, "item/core/node.csv", "item/core/" + kind + "_map.csv",kind);
		// The four-argument constructor never stores kind, so only this constructor sets the field
		// used by buildItem, removeItem and the server requests.
		this.kind = kind;
	}

	/**
	 * loadCores must run first, since the map pass needs coreIds, coreCount and coreIndex already
	 * set to -1. Any exception, including a map cell naming an id that was not loaded, ends in
	 * Diagnostics.fatalExit.
	 */
	public ItemCoreSystem(ResourceSource source, String nodePath, String mapPath, int kind)
	{
		this.lookupKeys = CoreUtil.emptyInts;
		this.lookupValues = CoreUtil.emptyInts;
		this.initialized = false;
		this.pendingItems = new Vector();
		this.enabled = true;

		try
		{
			CsvTable nodeTable = new CsvTable(source,nodePath);
			this.loadCores(nodeTable,kind);
			CsvTable mapTable = new CsvTable(source,mapPath);
			
			int columnCount = mapTable.keys.length;
			int rowCount = mapTable.lineCount;
			this.width = 0;
			this.height = 0;
			int row;
			for(row = 0; row < rowCount; ++row)
			{
				mapTable.nextRow();
				int column;
				for(column = 0; column < columnCount; ++column)
				{
					// Empty cells are skipped, so a core named in no cell keeps coreIndex -1.
					if(mapTable.hasValueAt(column))
					{
						int index = this.indexOfCore(mapTable.intValueAt(column));
						// Grid position packed as row in the high bits, column in the low 8 bits
						this.coreIndex[index] = (row << 8) | column;
						// A core in row 2, column 3 gets (2 << 8) | 3 = 515 and raises width to at
						// least 4 and height to at least 3; columns must stay below 256 to fit the
						// low 8 bits.
						this.width = Math.max(column + 1,this.width);
						this.height = Math.max(row + 1,this.height);
					}
				}
			}
		}
		catch(Exception e)
		{
			Diagnostics.fatalExit("CoreSeisanSystemErr",e);
		}
	}

	/**
	 * Newer versions read from the arrays finishLoad stored, so startLoad and finishLoad must
	 * complete first; older versions count matching units in the bag.
	 */
	public int getAvailableCount(int itemId)
	{
		// Newer protocol versions use the counts sent by the server
		if(ServerRequests.connectionVersion >= 15052000)
		{
			int keyIndex = CoreUtil.indexOf(this.lookupKeys,itemId);
			return this.lookupValues[keyIndex];
		}
		else
		{
			return PlayerInventory.current.bag.totalCountOfType(itemId);
		}
	}

	void loadCores(CsvTable table,int kind)
	{
		int slotCount = 5;
		
		int[] kindChain = GameActions.parentChain(kind);

		int capacity = ItemCoreSystem.MAX_CORES;

		this.coreIds = new int[capacity];
		this.dependencyIndices = new int[capacity][];
		this.baseInputIds = new int[capacity][];
		this.baseInputCounts = new int[capacity][];
		this.requiredRank = new int[capacity];
		this.requiredTime = new int[capacity];
		this.costPoints = new byte[capacity];
		this.resultInputIds = new int[capacity][];
		this.resultInputCounts = new int[capacity][];
		this.resultIds = new int[capacity];
		this.built = new boolean[capacity];

		// Raw ids are kept until every row is read, because a core may depend on one listed later
		// in the table.
		int[][] dependencyIds = new int[capacity][];
		int index = 0;

		while(table.nextRow())
		{
			if(kind < 0 || CoreUtil.indexOf(kindChain,0,kindChain.length,table.intValueAt(2)) >= 0)
			{
				if(index >= capacity)
				{
					throw new RuntimeException(MessageUtils.getText(227));
				}

				int dependencyCount = 0;
				int inputCount = 0;
				int resultInputCount = 0;
				int slot;
				// Filled slots are counted by a nonzero id, but the copies below take the first
				// counted slots, so a row must fill its slots from slot 0 without gaps.
				for(slot = 0; slot < slotCount; ++slot)
				{
					if(table.intAt(slot * 2 + 8,0) != 0)
					{
						inputCount++;
					}
					if(table.intAt(slot + 19,0) != 0)
					{
						dependencyCount++;
					}
					if(table.intAt(slot * 2 + 25,0) != 0)
					{
						resultInputCount++;
					}
				}

				this.baseInputIds[index] = new int[inputCount];
				this.baseInputCounts[index] = new int[inputCount];

				this.resultInputIds[index] = new int[resultInputCount];
				this.resultInputCounts[index] = new int[resultInputCount];

				dependencyIds[index] = new int[dependencyCount];
				this.coreIds[index] = table.intValueAt(0);
				this.requiredRank[index] = table.intValueAt(4);
				this.costPoints[index] = (byte)table.intValueAt(5);
				this.requiredTime[index] = table.intValueAt(6);

				// For slot 2 the input pair is columns 12/13, the dependency column 21 and the
				// result input pair 29/30.
				for(slot = 0; slot < inputCount; ++slot)
				{
					this.baseInputIds[index][slot] = table.intValueAt(slot * 2 + 8);
					this.baseInputCounts[index][slot] = table.intValueAt(slot * 2 + 9);
				}
				for(slot = 0; slot < dependencyCount; slot++)
				{
					dependencyIds[index][slot] = table.intValueAt(slot + 19);
				}

				this.resultIds[index] = table.intValueAt(24);
				for(slot = 0; slot < resultInputCount; slot++)
				{
					this.resultInputIds[index][slot] = table.intValueAt(slot * 2 + 25);
					this.resultInputCounts[index][slot] = table.intValueAt(slot * 2 + 26);
				}
				index++;
			}
		}

		this.coreCount = index;

		this.coreIndex = new int[this.coreCount];
		for(index = 0; index < this.coreCount; ++index)
		{
			this.coreIndex[index] = -1;

			int length = dependencyIds[index].length;
			this.dependencyIndices[index] = new int[length];

			for(int dep = 0; dep < length; ++dep)
			{
				// Throws if a dependency id is not among the loaded cores, such as one dropped by
				// the kind filter.
				int dependencyIndex = this.indexOfCore(dependencyIds[index][dep]);
				this.dependencyIndices[index][dep] = dependencyIndex;
			}
		}
		this.loaded = true;
	}

	public Item getItem(int index)
	{
		return this.itemDb.getItemById(this.coreIds[index]);
	}

	public int getInputCount(int index)
	{
		return this.built[index] ? this.resultInputIds[index].length : this.baseInputIds[index].length;
	}

	/**
	 * Returns true for a core with no dependencies; otherwise stops at the first dependency not
	 * yet built.
	 */
	public boolean areDependenciesBuilt(int index)
	{
		boolean result = false;
		for(int i = 0; i < this.dependencyIndices[index].length; ++i)
		{
			int dependency = this.dependencyIndices[index][i];
			if(!this.built[dependency])
			{
				return result;
			}
		}
		result = true;
		return result;
	}

	/**
	 * _coreId is compared with dependencyIndices entries, so it is a core position; counts built
	 * cores listing it as a direct dependency.
	 */
	public int countDependents(int _coreId)
	{
		int count = 0;
		for(int i = 0; i < this.coreCount; ++i)
		{
			if(this.built[i])
			{
				if(this.dependsOn(i,_coreId))
				{
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Needs all dependencies built, enough coins and rank, and each input available in its count;
	 * only an unbuilt core also needs selectedTab to be at least its costPoints.
	 */
	public boolean canBuild(int index)
	{
		boolean result = false;
		if(this.areDependenciesBuilt(index))
		{
			int coinCost = this.requiredTime[index];
			int[] inputIds = this.baseInputIds[index];
			int[] inputCounts = this.baseInputCounts[index];

			// A built core switches to resultIds as the coin cost and to the result inputs, and
			// skips the points check.
			if(this.built[index])
			{
				coinCost = this.resultIds[index];
				inputIds = this.resultInputIds[index];
				inputCounts = this.resultInputCounts[index];
			}
			else if(PlayerInventory.current.selectedTab < this.costPoints[index])
			{
				return result;
			}
			if(PlayerInventory.current.getBagCoins() >= coinCost && Player.current.baseLevel >= this.requiredRank[index])
			{
				// getInputCount switches on built just like the arrays chosen above, so the loop
				// length matches them.
				for(int i = 0; i < this.getInputCount(index); ++i)
				{
					if(this.getAvailableCount(inputIds[i]) < inputCounts[i])
					{
						return result;
					}
				}
				result = true;
			}
		}
		return result;
	}

	public IntResult buildItem(int index)
	{
		int coinCost = this.requiredTime[index];
		
		// Item IDs, taken from the bag to build the new item
		int[] bagParts = this.baseInputIds[index];
		
		// Count of each part to take away
		int[] bagCounts = this.baseInputCounts[index];

		String mode = "0";
		
		if(this.built[index])
		{
			coinCost = this.resultIds[index];
			bagParts = this.resultInputIds[index];
			bagCounts = this.resultInputCounts[index];
			mode = "1";
		}

		PlayerInventory.current.compactBag();

		Unit[] takenUnits = Unit.units;
		int[] takenCounts = CoreUtil.emptyInts;
		
		Unit newUnit;
				
		// With a newer connection the bag and coins are left unchanged here; the final request
		// carries only kind and core id.
		if(ServerRequests.connectionVersion >= 15052000)
		{
			newUnit = null;
		}
		else
		{
			// Take away the parts from the bag one by one.
			for(int i = 0; i < this.getInputCount(index); ++i)
			{
				int remaining = bagCounts[i];
				// Takes the count over several passes when one yields less: needing 5 with a first
				// amount of 3 leaves 2 for the next pass, each pass logged with a negative amount.
				while(remaining > 0)
				{
					int amount = PlayerInventory.current.bag.availableAmount(bagParts[i],remaining);
					
					Unit unit = PlayerInventory.current.bag.removeAmount(bagParts[i],amount);
					
					EventLog.INSTANCE.logAdRequestFull(8,unit,-amount,0,mode,"",false);
					
					takenUnits = (Unit[])CoreUtil.appendTo(new Unit[takenUnits.length + 1],takenUnits,unit);
					takenCounts = CoreUtil.append(takenCounts,amount);
					
					remaining -= amount;
				}
			}
			
			PlayerInventory.current.removeBagCoins(coinCost);
			Item item = this.getItem(index);
			newUnit = PlayerInventory.current.bag.addNew(item,1);
			EventLog.INSTANCE.logAdRequestFull(8,newUnit,1,-coinCost,mode,"",false);

			EventLog.INSTANCE.advanceCycle();
		}

		// Points are spent and the core marked built only on the first build; rebuilding a built
		// core leaves both unchanged.
		if(!this.built[index])
		{
			PlayerInventory.current.selectedTab -= this.costPoints[index];
			this.markBuilt(index);
		}

		if(ServerRequests.connectionVersion >= 15052000)
		{
			return CommandBuffer.currentInstance.requestIntPair(this.kind,this.coreIds[index]);
		}
		else
		{
			return CommandBuffer.currentInstance.sendPartyUpdate(this.kind,newUnit,takenUnits.length,takenUnits,takenCounts);
		}
	}

	public boolean hasCost(int index)
	{
		return this.built[index] && this.costPoints[index] != 0;
	}

	/**
	 * Throws unless the core is built. Refunds its points, then unbuilds each built core listing
	 * it as a direct dependency, cascading further; clearing built first keeps a cycle from
	 * recursing back into this core.
	 */
	void unbuild(int index)
	{
		if(!this.built[index])
		{
			throw new RuntimeException();
		}
		else
		{
			PlayerInventory.current.selectedTab += this.costPoints[index];
			this.built[index] = false;
			this.changeCount++;
			PlayerInventory.current.listVersion++;
			for(int i = 0; i < this.coreCount; ++i)
			{
				if(this.built[i] && this.dependsOn(i,index))
				{
					this.unbuild(i);
				}
			}
			return;
		}
	}
	
	public void markBuilt(int index)
	{
		this.built[index] = true;
		this.changeCount++;
		PlayerInventory.current.listVersion++;
	}

	/**
	 * Marks dependencies depth first before the core itself, so a shared dependency is marked once
	 * per path reaching it; the dependency graph must have no cycles or this recurses without end.
	 */
	public void markBuiltRecursive(int index)
	{
		int i;
		for(i = 0; i < this.dependencyIndices[index].length; ++i)
		{
			this.markBuiltRecursive(this.dependencyIndices[index][i]);
		}
		this.markBuilt(index);
	}

	/**
	 * Linear search among the first coreCount ids; an unknown id 42 throws "42:noSuchCoreId".
	 */
	public int indexOfCore(int coreId)
	{
		int index = CoreUtil.indexOf(this.coreIds,0,this.coreCount,coreId);
		if(index < 0)
		{
			throw new RuntimeException(coreId + ":noSuchCoreId");
		}
		
		return index;
	}
	
	/**
	 * A non-null unit goes back in the bag and is logged before the core and its built dependents
	 * are unbuilt; the server then gets the core id and the unit, which may be null.
	 */
	public void removeItem(int index, Unit unit)
	{		
		PlayerInventory rp = PlayerInventory.current;
		if(unit != null)
		{
			rp.bag.addItem(unit,1);
			EventLog.INSTANCE.logAdRequest(24,unit,-1,0,"" + kind,"" + coreIds[index]);
		}
		
		unbuild(index);
		CommandBuffer.currentInstance.sendUnitRef(this.coreIds[index], unit);
	}
	
	/**
	 * Queues a cached resource for every core id and every base and result input id, repeats
	 * included, and sizes itemDb to that queue; finishLoad later puts the timeout back to 3000.
	 */
	public void prepareItems()
	{
		DataSender.instance.cancelTask();
		
		int jc = 0;
		for(int i = 0; i < coreCount; i++)
		{
			pendingItems.addElement(ServerRequests.getCachedResource(coreIds[i]));
			
			jc = baseInputIds[i].length;
			for(int j = 0; j < jc; j++)
			{
				pendingItems.addElement(ServerRequests.getCachedResource(baseInputIds[i][j]));
			}
			jc = resultInputIds[i].length;

			for(int j = 0; j < jc; j++)
			{
				pendingItems.addElement(ServerRequests.getCachedResource(resultInputIds[i][j]));
			}
		}
		
		this.itemDb = new ItemDatabase(this.pendingItems.size());
		
		ServerRequests.timeoutMillis = 0;
	}
	
	/**
	 * Returns true once collectPendingItems has emptied the pending queue.
	 */
	public boolean flushItems()
	{
		// An empty queue counts as done, so a call before prepareItems returns true.
		boolean done = true;
		
		if(this.pendingItems.size() > 0)
		{
			GameActions.collectPendingItems(this.itemDb,this.pendingItems);

			if(this.pendingItems.size() != 0)
			{
				done = false;
			}
		}
		
		return done;		
	}
	
	/**
	 * Older connections get a Result already marked done, so the next finishLoad completes at once
	 * without server data.
	 */
	public void startLoad()
	{		
		if(ServerRequests.connectionVersion >= 15052000)
		{
			ServerRequests.timeoutMillis = 0;
			this.loadTask = CommandBuffer.currentInstance.requestReply153();
		}
		else
		{
			this.loadTask = new Result();
			this.loadTask.markDone();
		}		
	}

	/**
	 * True only on the call that sees a pending task done, which restores the timeout, stores the
	 * server arrays on newer connections and clears loadTask; false while waiting or when
	 * startLoad never ran.
	 */
	public boolean finishLoad()
	{
		boolean finished = false;
		
		if(this.isLoading() && this.loadTask.isDone())
		{
			ServerRequests.timeoutMillis = 3000;

			if(ServerRequests.connectionVersion >= 15052000)
			{
				this.lookupKeys = (int[])this.loadTask.emptyArgs[0];
				this.lookupValues = (int[])this.loadTask.emptyArgs[1];
			}
			
			this.loadTask = null;
			finished = true;
		}
		
		return finished;
	}
	
	public boolean isLoading()
	{
		return this.loadTask != null;
	}
	
	/**
	 * _coreId indexes built and the input arrays, so it is a core position.
	 */
	public Item getInputItem(int _coreId,int inputIndex)
	{
		int itemId = this.built[_coreId] ? this.resultInputIds[_coreId][inputIndex] : this.baseInputIds[_coreId][inputIndex];
		return this.itemDb.getItemById(itemId);
	}

	/**
	 * Checks only index1's direct dependencies, not dependencies of dependencies.
	 */
	boolean dependsOn(int index1,int index2)
	{
		boolean found = false;

		int i;
		for(i = 0; i < this.dependencyIndices[index1].length; ++i)
		{
			if(this.dependencyIndices[index1][i] == index2)
			{
				found = true;
				break;
			}
		}
		
		return found;
	}
}
