/*
 * Tracks a player's five stats, stat-point spending, experience curve and two server-synced
 * variable stores. A static table loaded by loadExpTable feeds getNextExp, addExp and levelUp,
 * which keep level and experience on the Actor passed in and add getPointCost for each level
 * gained to usedPoints. Stats are serialized by readStats and writeStats and pushed through
 * CommandBuffer by setStats and applyStats, with changeCount counting local edits. One store is
 * six parallel arrays bounded by variableCount, rebuilt by receiveVariableList and patched by
 * receiveVariableUpdates; the other is a key/value list built with growVariables and exchanged as
 * chunk 1078.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

public class PlayerProgress
{

	/**
	 * Skips two header rows, sizes the table to maxLevel + 1 and fills it from index 1, stopping
	 * at the first missing key so later levels stay 0; slot 0 is never filled. Failures are
	 * reported, not thrown, and keep whatever was assigned before the failure.
	 */
	public static void loadExpTable(ResourceSource src, String s, int maxLevel)
	{
		CsvTable csvtable;
		int i;
		try
		{
			csvtable = new CsvTable(src, s);
			csvtable.nextRow();
			csvtable.nextRow();
			PlayerProgress.maxLevel = maxLevel;
			expTable = new int[maxLevel + 1];
			for (i = 1; i < expTable.length; i++)
			{
				if (!csvtable.hasKeyIndex(i))
					break;
				expTable[i] = csvtable.intValueAt(i);
			}

		} catch (Exception exception)
		{
			GameThread.reportErrorWith("tnl_init_err", exception);
		}
	}

	public static int getPointCost(int i)
	{
		// Levels up to 10 cost 4. Above that the cost is 6 plus 2 per full 25 of (i - 1), so level
		// 11 costs 6, level 26 costs 8 and level 51 costs 10.
		return i <= 10 ? 4 : ((i - 1) / 25) * 2 + 6;
	}

	public static int getRefundCost(int i)
	{
		// Half the cost of level i - 7, rounded down: i = 20 uses level 13, which costs 6, for a
		// refund of 3.
		return getPointCost(i - 8 + 1) / 2;
	}

	public void readStats(DataInputStream dataInput) throws IOException
	{
		// Reads seven unsigned 16-bit values in the same order writeStats uses, then an end
		// marker. Both change counters are zeroed, so loaded stats count as saved.
		agility = dataInput.readUnsignedShort();
		vitality = dataInput.readUnsignedShort();
		intellect = dataInput.readUnsignedShort();
		spirit = dataInput.readUnsignedShort();
		luck = dataInput.readUnsignedShort();
		usedPoints = dataInput.readUnsignedShort();
		bonusPoints = dataInput.readUnsignedShort();
		IoUtil.expectEndMarker(dataInput);
		changeCount = 0;
		savedChangeCount = 0;
	}

	public void writeStats(DataOutput dataOutput) throws IOException
	{
		// writeShort keeps only the low 16 bits, so only values from 0 to 65535 read back
		// unchanged.
		dataOutput.writeShort(agility);
		dataOutput.writeShort(vitality);
		dataOutput.writeShort(intellect);
		dataOutput.writeShort(spirit);
		dataOutput.writeShort(luck);
		dataOutput.writeShort(usedPoints);
		dataOutput.writeShort(bonusPoints);
		IoUtil.writeEndMarker(dataOutput);
	}

	public void writeExtra(DataOutput dataOutput) throws IOException
	{
		dataOutput.writeShort(formatVersion);
		// The extra block follows only when hasExtra is set, so a reader must check the flag
		// first.
		dataOutput.writeBoolean(hasExtra);
		if (hasExtra)
		{
			dataOutput.writeByte(extraIndex);
			dataOutput.writeByte(extraGroup);
			dataOutput.writeShort(extraHeight);
			dataOutput.writeShort(extraWidth);
			IoUtil.writeString(dataOutput, extraName);
			dataOutput.writeByte(extraMode);
			IoUtil.writeEndMarker(dataOutput);
		}
	}

	public void growVariables(int i, int j)
	{
		// Keys and values are appended together so the two lists stay index-aligned.
		variableKeys = CoreUtil.append(variableKeys, i);
		variableValuesList = CoreUtil.append(variableValuesList, j);
	}

	public int getNextExp(int i, int j, int j1)
	{
		// Returns 0 past the end of the table, and half the entry when j1 is positive and i is
		// below j. For example, an entry of 200 with j1 1, i 5 and j 7 gives 100.
		return i >= expTable.length ? 0 : j1 > 0 && i < j ? expTable[i] / 2 : expTable[i];
	}

	public void setStats(int i, int j, int k, int l, int i1, int j1)
	{
		agility = i;
		vitality = j;
		intellect = k;
		spirit = l;
		luck = i1;
		usedPoints = j1;
		changeCount++;
		// Differs from applyStats only in calling sendStatsShort; bonusPoints is left alone.
		CommandBuffer.currentInstance.sendStatsShort(this);
	}

	public void logEvent(int i, int j, long l, int k, String s)
	{
		GameActions.setAttackInfo(1, i, j, l, k, s);
	}

	public boolean receivePlayerVariables(DataInputStream datainputstream) throws IOException
	{
		System.out.println("receivePlayerVariable");
		boolean flag = false;
		// The chunk id must be 1078, matching sendPlayerVariables. A return of true means the
		// response was non-zero and no list was read.
		IoUtil.expectChunkId(datainputstream, 1078);
		int response = IoUtil.readUByte(datainputstream);
		
		// a non-zero response code skips the variable list
		if (response != 0)
			flag = true;
		else
		{
			int type = datainputstream.readUnsignedByte();
			int num = datainputstream.readUnsignedByte();
			System.out.println("type:"+type+"  num:"+num);
			// Values are matched by position: each is stored only if its id equals the local key
			// at that index. Entries past the local key count are read and dropped.
			for (int i = 0; i < num; i++)
			{
				int id = datainputstream.readInt();
				int value = datainputstream.readInt();
				if (i < variableKeys.length && variableKeys[i] == id)
				{
					variableValuesList[i] = value;
				}
				System.out.println("id:"+id + "  value:"+value);
				
			}
			// The end marker is read only on the zero-response path.
			IoUtil.expectEndMarker(datainputstream);
		}
		return flag;
	}

	public void receiveVariableList(DataInputStream dataInput) throws IOException
	{
		// The count is one unsigned byte, so 0 to 255 records; all six arrays are replaced at
		// exactly that length.
		variableCount = dataInput.readUnsignedByte();
		variableStamps = new long[variableCount];
		variableExpires = new long[variableCount];
		variableIds = new int[variableCount];
		variableGroups = new int[variableCount];
		variableNames = new String[variableCount];
		variableValues = new int[variableCount];
		for (int i = 0; i < variableCount; i++)
		{
			variableStamps[i] = dataInput.readLong();
			variableGroups[i] = dataInput.readInt();
			variableNames[i] = IoUtil.readString(dataInput);
			variableIds[i] = dataInput.readInt();
			variableValues[i] = dataInput.readInt();
			// One long per record is read and discarded, and the expiry long is multiplied by
			// 1000.
			dataInput.readLong();
			variableExpires[i] = dataInput.readLong() * 1000L;
		}

		IoUtil.expectEndMarker(dataInput);
	}

	public int receiveVariableUpdates(DataInputStream dataInput) throws IOException
	{
		int responseCount = dataInput.readUnsignedByte();
		for (int i = 0; i < responseCount; i++)
		{
			long timeExpires = dataInput.readLong();
			int id = dataInput.readInt();
			String value = IoUtil.readString(dataInput);
			int variableId = dataInput.readInt();
			int variableValue = dataInput.readInt();
			dataInput.readLong();
			long expiry = dataInput.readLong() * 1000L;
			// Drops every stored entry with this variable id, and c-- rechecks index c after each
			// removal. An update therefore replaces an entry instead of duplicating it.
			for (int c = 0; c < variableCount; c++)
			{
				if (variableIds[c] == variableId)
				{
					removeVariable(c);
					c--;
				}
			}

			// Each array is rebuilt one longer from its first variableCount slots, which drops any
			// stale tail left by removals, and the new record goes last.
			variableStamps = CoreUtil.copyRange(new long[variableCount + 1], variableStamps, 0, variableCount);
			variableStamps[variableCount] = timeExpires;
			variableGroups = CoreUtil.copyRange(new int[variableCount + 1], variableGroups, 0, variableCount);
			variableGroups[variableCount] = id;
			variableNames = (String[])(String[])CoreUtil.copyRange(new String[variableCount + 1], variableNames, 0, variableCount);
			variableNames[variableCount] = value;
			variableIds = CoreUtil.copyRange(new int[variableCount + 1], variableIds, 0, variableCount);
			variableIds[variableCount] = variableId;
			variableValues = CoreUtil.copyRange(new int[variableCount + 1], variableValues, 0, variableCount);
			variableValues[variableCount] = variableValue;
			variableExpires = CoreUtil.copyRange(new long[variableCount + 1], variableExpires, 0, variableCount);
			variableExpires[variableCount] = expiry;
			variableCount++;
		}

		IoUtil.expectEndMarker(dataInput);
		return responseCount;
	}

	public void applyStats(int i, int j, int k, int l, int i1, int j1)
	{
		agility = i;
		vitality = j;
		intellect = k;
		spirit = l;
		luck = i1;
		usedPoints = j1;
		changeCount++;
		CommandBuffer.currentInstance.sendStats(this);
	}

	public void sendPlayerVariables(DataOutput dataOutput, int type) throws IOException
	{
		System.out.println("sendPlayerVariable");

		IoUtil.writeChunkId(dataOutput, 1078);
		dataOutput.writeByte(type);
		// writeByte keeps only the low 8 bits of the key count, matching the unsigned byte the
		// reader expects.
		dataOutput.writeByte(variableKeys.length);
		System.out.println("type:"+type+"  num:"+variableKeys.length);

		for (int i = 0; i < variableKeys.length; i++)
		{
			dataOutput.writeInt(variableKeys[i]);
			dataOutput.writeInt(variableValuesList[i]);
			System.out.println("id:"+variableKeys[i] + "  value:"+variableValuesList[i]);
		}

		IoUtil.writeEndMarker(dataOutput);
	}

	public int getVariable(int i)
	{
		// Returns the first matching key's value, or 0 when the key is absent, so a missing key
		// and a stored 0 look the same.
		int value = 0;

		for (int index = 0; index < variableKeys.length; index++)
		{
			if (variableKeys[index] == i)
			{
				value = variableValuesList[index];
				break;
			}
		}

		return value;
	}

	public void removeVariable(int i)
	{
		// All six arrays are trimmed at the same index using the count from before the decrement,
		// so they stay aligned.
		CoreUtil.removeAt(variableStamps, 0, variableCount, i);
		CoreUtil.removeAt(variableGroups, 0, variableCount, i);
		CoreUtil.removeAt(variableNames, 0, variableCount, i);
		CoreUtil.removeAt(variableIds, 0, variableCount, i);
		CoreUtil.removeAt(variableValues, 0, variableCount, i);
		CoreUtil.removeAt(variableExpires, 0, variableCount, i);
		variableCount--;
	}

	public boolean hasVariable(int i)
	{
		boolean flag = false;
		// Besides an exact id match, ids exactly 1000 apart also match when the larger one is
		// above 1000, e.g. 1005 and 5 in either order. Id 1100 never matches by that offset.
		for (int j = 0; j < variableCount; j++)
		{
			if (i == variableIds[j])
			{
				flag = true;
				break;
			}
			if (i != 1100 && variableIds[j] != 1100)
			{
				if (i > 1000)
				{
					if (i - variableIds[j] == 1000)
					{
						return true;
					}
				}
				else if (variableIds[j] > 1000 && variableIds[j] - i == 1000)
					return true;
			}
		}

		return flag;
	}

	@Override
	public Object clone()
	{
		// Copies the seven stat and point fields, and copies the skill list's element references
		// into a new Vector. Variables, counters and flags keep their constructor values.
		PlayerProgress cloner = new PlayerProgress();
		cloner.agility = agility;
		cloner.vitality = vitality;
		cloner.intellect = intellect;
		cloner.spirit = spirit;
		cloner.luck = luck;
		cloner.usedPoints = usedPoints;
		cloner.bonusPoints = bonusPoints;
		for (int i = 0; i < skillItems.size(); i++)
		{
			WazaData wazadata = (WazaData)skillItems.elementAt(i);
			cloner.skillItems.addElement(wazadata);
		}

		return cloner;
	}

	public void addExp(Actor actor, int newExp)
	{
		if (actor.getBaseLevel() >= maxLevel)
			return;
		// baseDefense holds the actor's experience here. Several levels can be gained at once: at
		// level 3 with 290 exp and costs of 100 then 150, the actor ends at level 5 with 40.
		actor.baseDefense += newExp;
		while (actor.getBaseLevel() < maxLevel && actor.baseDefense >= getNextExp(actor.baseLevel, actor.maxLevel, actor.spawnCount))
			levelUp(actor);
	}

	public void clearVariables()
	{
		variableKeys = new int[0];
		variableValuesList = new int[0];
	}

	public void resetStatPoints()
	{
		Actor actor = GameThread.instance.getSecondaryView();
		usedPoints = 0;
		// Rebuilds spent points from scratch: level 12 gives nine levels at 4 plus two at 6, for
		// 48, before bonusPoints is added.
		for (int i = 2; i <= actor.baseLevel; i++)
			usedPoints += getPointCost(i);

		usedPoints += bonusPoints;
		agility = baseStat;
		vitality = baseStat;
		intellect = baseStat;
		spirit = baseStat;
		luck = baseStat;
		changeCount++;
		GameThread.instance.setActorFlag(actor, true);
	}

	public void refreshStats()
	{
		GameActions.resetAttackState();
	}

	public void reset()
	{
		usedPoints = 0;
		bonusPoints = 0;
		agility = baseStat;
		vitality = baseStat;
		intellect = baseStat;
		spirit = baseStat;
		luck = baseStat;
		// Zeroing variableCount hides the variable records without freeing the arrays, and the
		// key/value list is kept.
		variableCount = 0;
		hasExtra = false;
	}

	public void levelUp(Actor actor)
	{
		// The cost is read at the old level, before the increment, using the same halving rule as
		// getNextExp.
		int tnl = expTable[actor.baseLevel];
		if (actor.spawnCount > 0 && actor.baseLevel < actor.maxLevel)
			tnl /= 2;
		actor.baseLevel++;
		if (actor.baseLevel > actor.maxLevel)
			actor.maxLevel = actor.baseLevel;
		// At the level cap experience is zeroed; below it the surplus carries over, floored at 0.
		if (actor.baseLevel >= maxLevel)
			actor.baseDefense = 0;
		else
			actor.baseDefense = Math.max(0, actor.baseDefense - tnl);
		expBonus = 0;
		usedPoints += getPointCost(actor.baseLevel);
		changeCount++;
		GameThread.instance.setActorFlag(actor, true);
		// A level-up refills HP and mana and marks both level and stats as changed.
		actor.setHp(actor.maxHp);
		actor.currentMana = actor.maxMana;
		levelChanged = true;
		statsChanged = true;
	}

	public void dumpStatus(Actor actor)
	{
		Vector vector = new Vector();
		vector.addElement("name = " + actor.name);
		vector.addElement("lv = " + actor.baseLevel);
		vector.addElement("exp = " + actor.baseDefense);
		vector.addElement("next_exp = " + getNextExp(actor.baseLevel, actor.maxLevel, actor.spawnCount));
		vector.addElement("mhp = " + actor.maxHp);
		vector.addElement("mmp = " + actor.maxMana);
		vector.addElement("hit = " + actor.hitRate);
		vector.addElement("avoid = " + actor.avoidRate);
		vector.addElement("atk_count = " + actor.attackCount);
		vector.addElement("atk = " + actor.attack);
		vector.addElement("def = " + actor.defense);
		vector.addElement("matk = " + actor.magicAttack);
		vector.addElement("mdef = " + actor.magicDefense);
		Diagnostics.printVector(vector);
	}


	public PlayerProgress()
	{
		// Stats start at 10 here, while reset and resetStatPoints use baseStat, which is 8.
		defaultLimit = 100;
		variableKeys = new int[0];
		variableValuesList = new int[0];
		skillItems = new Vector();
		agility = 10;
		vitality = 10;
		intellect = 10;
		spirit = 10;
		luck = 10;
	}
	
	public static PlayerProgress instance;
	// Save format version of the progress record
	public static int version;
	public int teamId;
	public int groupId;
	public boolean changed;
	public boolean titlesDirty;
	public boolean itemsDirty;
	public boolean questsDirty;
	public boolean skillsDirty;
	public long variableStamps[];
	public int variableGroups[];
	public String variableNames[];
	public int variableIds[];
	public int variableValues[];
	public long variableExpires[];
	public boolean hasExtra;
	public int extraIndex;
	public int extraGroup;
	public int extraWidth;
	public int extraHeight;
	public String extraName;
	public int extraMode;
	public static int baseStat = 8;
	public int defaultLimit;
	public int agility;
	public int vitality;
	public int intellect;
	public int spirit;
	public int luck;
	public static int maxValue = 0x102;
	public int variableCount;
	public int rankOffset;
	public int hitCount;
	public int dodgeCount;
	public int bonusPoints;
	public int usedPoints;
	public boolean levelChanged;
	public boolean statsChanged;
	public int expBonus;
	public int rankCount;
	public short changeCount;
	public short savedChangeCount;
	public int pendingCount;
	public int pendingBonus;
	public int pendingPenalty;
	public int skillLevel;
	public int skillPoints;
	public Vector skillItems;
	public short formatVersion;
	public int xpRate;
	public static boolean enabled = true;
	public static float multiplier = 3F;
	public static int maxPoints = 15;
	public int tempLevel;
	public boolean isBusy;
	public boolean isLocked;
	public boolean isDirty;
	public boolean isHidden;
	/**
	 * Holds 256 zeroed entries until loadExpTable replaces it.
	 */
	private static int expTable[] = new int[256];
	public static int counter = 0;
	public static int maxLevel = 35;

	/**
	 * Key/value list exchanged as chunk 1078, kept apart from the six record arrays.
	 */
	private int variableKeys[];
	private int variableValuesList[];

}
