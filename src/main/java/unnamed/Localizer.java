/*
 * Loads a CSV table into parallel arrays indexed by row and answers lookups by id or key over the
 * first count rows. load must run before any lookup, because the arrays start out null. A failed
 * load is reported through GameThread instead of being thrown.
 */
package unnamed;

public class Localizer
{
    /**
     * Shared instance; every lookup reads the arrays that load fills in on it.
     */
    public static final Localizer INSTANCE = new Localizer();

    public int[] ids;
    public String[] names;
    public String[] displayNames;
    public String[] keys;
    public String[] bgmPaths;
    public int count;
    public int[] column5Values;
    public int[] column7Values;
    public int[] column9Values;

    /**
     * Builds a path prefix, for example fieldKey("town") gives "map/field/town/".
     */
    public static String fieldKey(String fieldName)
    {
        return "map/field/" + fieldName + "/";
    }

    public int indexOfKey(String key)
    {
        return CoreUtil.requireIndexOf(keys, 0, count, key);
    }

    /**
     * Scans the first count rows in order, so the first row with a matching id wins; an unknown id
     * gives an empty string.
     */
    public String nameForId(int id)
    {
        for (int i=0;i<count;i++)
        {
            if (ids[i] == id)
                return names[i];
        }
        return "";
    }

    public String displayNameForId(int id)
    {
        for (int i=0;i<count;i++)
        {
            if (ids[i] == id)
                return displayNames[i];
        }
        return "";
    }

    /**
     * The arrays are sized to the table's line count, but only rows returned by nextRow are
     * filled, so count can be smaller than the array length.
     */
    public void load(ResourceSource loader, String resource)
    {
        try
        {
            CsvTable dm = new CsvTable(loader, resource, 2);
            int i = 0;
            int nLines = dm.lineCount;
            ids = new int[nLines];
            keys = new String[nLines];
            names = new String[nLines];
            displayNames = new String[nLines];
            bgmPaths = new String[nLines];
            column5Values = new int[nLines];
            column7Values = new int[nLines];
            column9Values = new int[nLines];
            // The display name in column 8 falls back to the name in column 1
            while (dm.nextRow())
            {
                ids[i] = dm.intValueAt(2);
                keys[i] = dm.valueAt(3);
                names[i] = dm.valueAt(1);
                displayNames[i] = dm.valueOr(8, names[i]);
                // Column 4 becomes a path under bgm/, for example a cell holding theme gives
                // bgm/theme.
                bgmPaths[i] = "bgm/" + dm.valueAt(4);
                column5Values[i] = dm.intValueAt(5);
                column7Values[i] = dm.intValueAt(7);
                column9Values[i] = dm.intValueAt(9);
                i++;
            }
            count = i;
        }
        catch (Exception ex) {
            GameThread.reportErrorWith(MessageUtils.getText(120), ex);
        }
    }
}
