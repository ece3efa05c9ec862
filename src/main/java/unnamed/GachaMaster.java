/*
 * Loads a list of gacha entries and their prize lists from binary resources, answers index-based
 * lookups on them, and tracks one draw at a time. load fills parallel arrays from the master file
 * and then reads one prize file per entry. Objects that ServerRequests.getCachedResource returns
 * for item ids are queued in pendingItems; saveItems passes that queue to GameActions, and
 * isReady, isPendingEmpty and isComplete check it. startDraw sends the draw request and keeps its
 * task, readSlots parses the reply into the slot arrays, and awardSlot then puts a slot's item
 * into the player's bag.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Vector;

public class GachaMaster
{

    /**
     * Count of loaded entries. It stays 0 until the whole master file has been read, so it bounds
     * the per-entry arrays below.
     */
    private int itemCount;
    private int[] gachaIds;
    private String[] names;
    private int[] costs;
    private int[] weights;
    private String[] prizeFiles;
    /**
     * One row per entry with a single column, holding the entry's item id from the master file.
     */
    private int[][] itemIds;
    private int[] rarities;
    /**
     * Prize item ids, one row per entry's prize file. A row stays null if its file could not be
     * opened.
     */
    private int[][] prizeIds;
    private ItemDatabase itemCache;
    /**
     * Shared by load, queueMissingPrizes and readSlots, and handed to GameActions in saveItems.
     */
    private Vector pendingItems;
    /**
     * Task from the last startDraw; null until a draw has been started.
     */
    private Result loadTask;
    private int rewardCount;
    /**
     * The slot arrays are parallel, indexed 0 to rewardCount - 1, and each readSlots replaces all
     * three.
     */
    private int[] slotItemIds;
    private int[] slotCounts;
    private int[] slotTypes;
    private int resultCode;

    public String getName(int i)
    {
        return names[i];
    }

    public int getCost(int i)
    {
        return costs[i];
    }

    public int getWeight(int i)
    {
        return weights[i];
    }

    public Item getItem(int i)
    {
        return itemCache.getItemById(itemIds[i][0]);
    }

    public int getRarity(int i)
    {
        return rarities[i];
    }

    /**
     * Queues only prizes of entry i that findItemById cannot find, so calling this again before
     * the cache fills queues the same ids again.
     */
    public void queueMissingPrizes(int i)
    {
        for (int j = 0; j < prizeIds[i].length; j++ )
        {
            if (itemCache.findItemById(prizeIds[i][j]) == null)
            {
                Object obj = ServerRequests.getCachedResource(prizeIds[i][j]);
                pendingItems.addElement(obj);
            }
        }

    }

    public int getPrizeCount(int i)
    {
        return prizeIds[i].length;
    }

    public void awardSlot(int i)
    {
        Item item = itemCache.getItemById(slotItemIds[i]);
        int j = slotCounts[i];
        // Adds the item with count j, then shows text 110 from MessageUtils with $itemName
        // replaced by the item's name.
        PlayerInventory.current.bag.addType(item, j);
        GameThread.instance.showMessage(CoreUtil.replace(MessageUtils.getText(110), "$itemName", item.name));
    }

    public Item getSlotItem(int i)
    {
        return itemCache.getItemById(slotItemIds[i]);
    }

    public int getSlotCount(int i)
    {
        return slotCounts[i];
    }

    public int getSlotType(int i)
    {
        return slotTypes[i];
    }

    public void saveItems()
    {
        GameActions.collectPendingItems(itemCache, pendingItems);
    }

    public int getGachaCount()
    {
        return itemCount;
    }

    public boolean isPendingEmpty()
    {
        return pendingItems.size() <= 0;
    }

    /**
     * True once the draw task, if any, has finished and nothing is queued. Before any draw only
     * the queue matters.
     */
    public boolean isComplete()
    {
        return (loadTask == null || loadTask.isDone()) &&
               pendingItems.size() <= 0;
    }

    public int getRewardCount()
    {
        return rewardCount;
    }

    /**
     * Resets rewardCount to 0 and resultCode to 2 before sending, so readers see those values
     * until readSlots overwrites them. This instance is attached to the task through emptyArgs.
     */
    public void startDraw(int i, int j, int k)
    {
        rewardCount = 0;
        resultCode = 2;
        loadTask = CommandBuffer.currentInstance.sendThreeInts(gachaIds[i], j, k);
        loadTask.emptyArgs = new Object[] { this };
    }

    public void load(ResourceSource resourcesource)
    {
        itemCount = 0;
        DataInputStream datainputstream = null;
        try
        {
            datainputstream = resourcesource.openDataStream("gacha/gacha_mst.bin");
            // Header: the magic, a version int, four skipped bytes, then the entry count.
            IoUtils2.expectMagic(datainputstream, "GACHA");
            int version = datainputstream.readInt();
            datainputstream.skipBytes(4);
            int size = datainputstream.readInt();
            gachaIds = new int[size];
            names = new String[size];
            costs = new int[size];
            weights = new int[size];
            prizeFiles = new String[size];
            int j1 = 1;
            int ai0[] = new int[2];
            ai0[0] = size;
            ai0[1] = j1;
            // Same as new int[size][1]; for size 3 this gives three rows of one int each.
            itemIds =(int[][]) Array.newInstance(Integer.TYPE, ai0);
            rarities = new int[size];
            int i = 0;
            while (i < size)
            {
                gachaIds[i] = datainputstream.readInt();
                names[i] = IoUtils2.readLengthPrefixedString((DataInput) datainputstream);
                // Files with a version below 101 carry no rarity byte, so rarity is 0. For
                // example, version 100 reads cost right after the name, while version 101 reads a
                // byte from 0 to 255 between them.
                rarities[i] = (version < 101 ? 0 : datainputstream.readUnsignedByte());
                costs[i] = datainputstream.readInt();
                weights[i] = datainputstream.readInt();
                prizeFiles[i] = IoUtils2.readLengthPrefixedString((DataInput) datainputstream);
                itemIds[i][0] = datainputstream.readInt();
                // Unlike the prize and slot paths, each entry item is queued without checking
                // itemCache first.
                Object item = ServerRequests.getCachedResource(this.itemIds[i][0]);
                pendingItems.addElement(item);
                i++;
            }
            // Set only after every entry has been read. A failure part way keeps itemCount 0 so
            // the prize loop runs zero times, though items queued so far stay in pendingItems.
            itemCount = size;
            prizeIds = new int[itemCount][];
        }
        catch (Exception exception)
        {
            // a missing or broken master file leaves the gacha list empty
        }
        finally
        {
            if(datainputstream != null)
            {
                try {
                    datainputstream.close();
                } catch (Exception __ex) {
                }
                datainputstream = null;
            }
        }
        for(int i=0;i<itemCount;i++) {
        try
        {
            // Each prize file is opened, read and closed in turn, and a failure affects only its
            // own entry.
            datainputstream = resourcesource.openDataStream("gacha/" + prizeFiles[i] + ".bin");
            IoUtils2.expectMagic(datainputstream, "GACHA_PRIZE");
            datainputstream.readInt();
            datainputstream.skipBytes(4);
            int k3 = datainputstream.readInt();
            // The row is allocated before its records are read, so a file cut short leaves the
            // remaining ids at 0.
            prizeIds[i] = new int[k3];
            for (int j5 = 0; j5 < k3; j5++) {
                // Each record is an int id, a byte, an int and a byte, 10 bytes in all, of which
                // only the id is kept; two records take 20 bytes after the header.
                prizeIds[i][j5] = datainputstream.readInt();
                datainputstream.readUnsignedByte();
                datainputstream.readInt();
                datainputstream.readUnsignedByte();
            }
        }
            catch (Exception exception){
                if(datainputstream != null) {
                    try {
                        datainputstream.close();
                    } catch (Exception _ex){
                    }
                    // Nulled so that the close after the try block skips this stream.
                    datainputstream = null;
                }
            } catch (Throwable throwable){

                if(datainputstream != null){
                    try{
                        datainputstream.close();
                    }catch (Exception _ex){
                    }
                }
                throw throwable;
            }
        // Closes the stream after a successful read and nulls it before the next file is opened.
        if(datainputstream != null){
            try{
                datainputstream.close();
            }catch (Exception _ex){
            }
            datainputstream = null;
        }
    }
    }

    public int getResultCode()
    {
        return resultCode;
    }

    /**
     * Same test as isPendingEmpty; unlike isComplete, it ignores the draw task.
     */
    public boolean isReady()
    {
        return pendingItems.size() <= 0;
    }

    public Item getPrize(int i, int j)
    {
        return itemCache.getItemById(prizeIds[i][j]);
    }

    public void readSlots(DataInputStream datainputstream)
        throws IOException
    {
        // Reply layout: a result byte, a slot count byte (at most 255), then for each slot an int
        // item id, a type byte and a count byte. Two slots take 2 + 2 * 6 = 14 bytes.
        resultCode = datainputstream.readUnsignedByte();
        int i = datainputstream.readUnsignedByte();
        slotItemIds = new int[i];
        slotCounts = new int[i];
        slotTypes = new int[i];
        for (int j = 0; j < i; j++)
        {
            slotItemIds[j] = datainputstream.readInt();
            slotTypes[j] = datainputstream.readUnsignedByte();
            slotCounts[j] = datainputstream.readUnsignedByte();
            // Only ids the cache lacks are queued, so isReady stays false while any of them remain
            // in the queue.
            if (itemCache.findItemById(slotItemIds[j]) == null)
            {
                Object item = ServerRequests.getCachedResource(slotItemIds[j]);
                pendingItems.addElement(item);
            }
        }

        // Set last, so if a read throws, rewardCount keeps its previous value (0 after startDraw)
        // even though the slot arrays may already be replaced.
        rewardCount = i;
    }

    public GachaMaster()
    {
        itemCount = 0;
        gachaIds = null;
        names = null;
        costs = null;
        weights = null;
        prizeFiles = null;
        itemIds = (int[][]) null;
        rarities = null;
        prizeIds = (int[][]) null;
        itemCache = new ItemDatabase(12);
        pendingItems = new Vector();
        loadTask = null;
        rewardCount = 0;
        slotItemIds = null;
        slotCounts = null;
        slotTypes = null;
        resultCode = 2;
    }
}
