/*
 * Builds an in-memory requirement table from a CSV resource and checks whether a unit meets a
 * row's requirements. load parses a file once per distinct file name into private per-line
 * columns. It then copies the rows whose category equals the requested kind into the public
 * arrays, and can queue resource requests into entries. startFetch and checkFetch form a polling
 * pair: call startFetch, then call checkFetch until it returns true, after which lookup reads
 * quantities from the fetched arrays. getItem and getRequirement resolve ids through the
 * ItemDatabase created at the end of load, so load must run first.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

/** Requirement table: each row has a category, an item id, a group, a threshold and up to 5 required ids with minimum amounts. */
public class TableIndex {
    /**
     * Pending resource requests appended by load. isConsumed passes them to
     * GameActions.collectPendingItems and reports done once the vector is empty. load only
     * appends, so entries from earlier loads remain until collected.
     */
    Vector entries= new Vector();
    /**
     * Number of filled rows in the public arrays. The arrays can be longer (at least 10), so loops
     * must stop at count, not at length.
     */
    public int count;
    public int[] itemIds;
    public int[] categories, groups, thresholds;
    public int[][] requirementIds;
    public int[][] requirementMins;
    /**
     * Per-line columns of the last parsed file, indexed by CSV line. They stay cached while
     * tableName is unchanged, so a later load with the same file only filters again.
     */
    private int[] idColumn, categoryColumn, groupColumn, thresholdColumn;
    private int[][] requirementIdColumns, requirementMinColumns;
    private String tableName;
    ItemDatabase cache;
    /**
     * Parallel arrays replaced by checkFetch: indexValues[i] is the quantity for id indexKeys[i].
     */
    private int[] indexKeys= CoreUtil.emptyInts, indexValues= CoreUtil.emptyInts;
    
    /**
     * Non-null only between startFetch and the checkFetch call that finds it done; isFetching
     * tests exactly this.
     */
    private Result loader;
    public boolean loaded;

    /**
     * Builds render part sets for the item's primary code at a single percentage of 255 for the
     * current player. It then attaches the first render node to the actor's body data at the index
     * named Catalog and renders frame 0. The actor's startIndex is set to renderParams for the
     * duration and restored in finally, so it is put back even if building throws.
     */
    public static Object[] loadCatalog(Item item, byte[][][] data, int renderParams) throws IOException {
        Actor actor= Player.current;
        int oldStartIndex= actor.startIndex;
        actor.startIndex= renderParams;
        try {
            long[] ids= {item.primaryCode};
            int[] percentages= {255};
            Object[] results=
              Archetypes.instance.buildPartSets(actor, ids, percentages, data);
            RenderNode[] renderNodes= (RenderNode[]) results[0];
            RenderNode renderNode= renderNodes[0];
            renderNode.attach(actor.bodyData, actor.indexOfName("Catalog"));
            renderNode.onFrame(0);
            return results;
        } finally {
            actor.startIndex= oldStartIndex;
        }
    }
    
    /**
     * When connectionVersion is at least 15052000, reads the fetched index arrays and gives 0 for
     * an id that is not present. Otherwise it counts items of that type in the current bag.
     */
    public int lookup(int id) {
        int quantity;
        if (ServerRequests.connectionVersion >= 15052000) {
            int ix= CoreUtil.indexOf(indexKeys, id);
            quantity= ix < 0 ? 0 : indexValues[ix];
        } else
            quantity= PlayerInventory.current.bag.totalCountOfType(id);
        return quantity;
    }

    /**
     * Output arrays have room for 10 rows, or for every row of the requested kind when there are
     * more.
     */
    public void load(ResourceSource resources, String fileName, int whatKind, boolean serverCall) {
        itemIds= new int[10];
        categories= new int[10];
        groups= new int[10];
        thresholds= new int[10];
        requirementIds= new int[10][];
        requirementMins= new int[10][];

        int i;
        int lineCount;
        // When the same file is loaded again the CSV is not reread, and lineCount comes from the
        // cached column length.
        if (tableName != null && tableName.equals(fileName))
            lineCount= categoryColumn.length;
        else {
            CsvTable catalog= new CsvTable(resources, fileName, 0);
            lineCount= catalog.lineCount;
            tableName= fileName;
            idColumn= new int[lineCount];
            categoryColumn= new int[lineCount];
            groupColumn= new int[lineCount];
            thresholdColumn= new int[lineCount];
            requirementIdColumns= new int[lineCount][];
            requirementMinColumns= new int[lineCount][];
            for (int lineNum= 0; catalog.nextRow(); lineNum++) {
                // Counts non-zero ids in columns 4, 6, 8, 10 and 12. Each id is read with the
                // minimum in the column after it. Empty slots are skipped, so the kept pairs are
                // packed in slot order.
                int requirementCount= 0;
                for (i= 0; i < 5; i++)
                    if (catalog.intAt(4 + i * 2, 0) != 0)
                        requirementCount++;
                categoryColumn[lineNum]= catalog.intValueAt(0);
                idColumn[lineNum]= catalog.intValueAt(1);
                groupColumn[lineNum]= catalog.intValueAt(2);
                thresholdColumn[lineNum]= catalog.intValueAt(3);
                requirementIdColumns[lineNum]= new int[requirementCount];
                requirementMinColumns[lineNum]= new int[requirementCount];
                int k= 0;
                for (i= 0; i < 5; i++) {
                    if (catalog.intAt(4 + i * 2, 0) == 0)
                        continue;
                    requirementIdColumns[lineNum][k]= catalog.intValueAt(4 + i * 2);
                    requirementMinColumns[lineNum][k++]= catalog.intValueAt(5 + i * 2);
                }
            }
        }

        // The first pass counts matches so the output arrays can grow past 10. For example, 14
        // matches give arrays of length 14, while 3 matches keep length 10 with count 3.
        int matched= 0;
        for (i= 0; i < lineCount; i++)
            if (categoryColumn[i] == whatKind)
                matched++;
        if (matched > 10) {
            itemIds= new int[matched];
            categories= new int[matched];
            groups= new int[matched];
            thresholds= new int[matched];
            requirementIds= new int[matched][];
            requirementMins= new int[matched][];
        }
        matched= 0;
        for (i= 0; i < lineCount; i++) {
            if (categoryColumn[i] != whatKind)
                continue;
            int len= requirementIdColumns[i].length;
            categories[matched]= whatKind;
            itemIds[matched]= idColumn[i];
            groups[matched]= groupColumn[i];
            thresholds[matched]= thresholdColumn[i];
            requirementIds[matched]= new int[len];
            requirementMins[matched]= new int[len];
            for (int j= 0; j < len; j++) {
                requirementIds[matched][j]= requirementIdColumns[i][j];
                requirementMins[matched][j]= requirementMinColumns[i][j];
            }
            matched++;
        }
        count= matched;
        loaded= true;

        // Cancels the sender's current task, then queues resource lookups for the matched
        // categories, the item ids and each row's requirement ids. It sets the timeout to 0;
        // checkFetch later sets it to 3000.
        if (serverCall) {
            DataSender sender= DataSender.instance;
            sender.cancelTask();
            CoreUtil.addAll(entries, ServerRequests.getResources(categories, 0, count));
            CoreUtil.addAll(entries, ServerRequests.getResources(itemIds, 0, count));
            for (i= 0; i < count; i++) {
                PetSpawnPlan[] gfx= ServerRequests.getResources(requirementIds[i], 0, getRequirementCount(i));
                CoreUtil.addAll(entries, gfx);
            }
            ServerRequests.timeoutMillis= 0;
        }

        cache= new ItemDatabase(entries.size());
    }

    public Item getItem(int ix) {
        int id= itemIds[ix];
        return cache.getItemById(id);
    }

    public int getRequirementCount(int ix) {
        return requirementIds[ix].length;
    }
    
    public Item getRequirement(int ix, int rx) {
        int id= requirementIds[ix][rx];
        return cache.getItemById(id);
    }
    
    /**
     * True only when the unit's item type equals the row's category, bag coins reach the threshold
     * and every requirement has at least its minimum. For example, a minimum of 3 with lookup
     * returning 2 returns false at that requirement.
     */
    public boolean isSatisfied(int ix, Unit unit) {
        boolean result= false;
        PlayerInventory inventory= PlayerInventory.current;
        if (unit.item.typeCode == categories[ix] && inventory.getBagCoins() >= thresholds[ix]) {
            for (int i= 0; i < getRequirementCount(ix); i++) {
                int quantity= lookup(requirementIds[ix][i]);
                if (quantity < requirementMins[ix][i])
                    return result;
            }
            result= true;
        }
        return result;
    }
    

    public boolean isConsumed() {
        if (entries.size() > 0) {
            GameActions.collectPendingItems(cache, entries);
            return entries.size() == 0;
        }
        return true;
    }

    /**
     * Below that connection version the Result is created already done, so the first checkFetch
     * finishes without replacing the index arrays.
     */
    public void startFetch() {
        if (ServerRequests.connectionVersion >= 15052000) {
            ServerRequests.timeoutMillis= 0;
            loader= CommandBuffer.currentInstance.requestShortList(categories);
        } else {
            loader= new Result();
            loader.markDone();
        }
    }

    /** Checks if a previous call to startFetch has finished.
     * @return
     *    true if done</br>
     *    false if not fetching or still loading
     */
    public boolean checkFetch() {
        if (!isFetching())
            return false;
        if (!loader.isDone())
            return false;
        ServerRequests.timeoutMillis= 3000;
        if (ServerRequests.connectionVersion >= 15052000) {
            indexKeys= (int[]) loader.emptyArgs[0];
            indexValues= (int[]) loader.emptyArgs[1];
        }
        loader= null;
        return true;
    }

    public boolean isFetching() {
        return loader != null;
    }
}
