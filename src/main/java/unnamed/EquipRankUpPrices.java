/*
 * Looks up the price of ranking up an equipment item in a CSV price table, choosing the row by the
 * item's level and the price column by its rarity.
 */
package unnamed;

import java.io.IOException;

public class EquipRankUpPrices
{
  public static int lookupPrice(ResourceSource paramResourceSource, Unit paramItemRequest)
    throws IOException
  {
    int i;
    int j = paramItemRequest.item.level;
    CsvTable localCsvTable = new CsvTable(paramResourceSource, "item/equiprankup_price.csv", 2);
    // First row whose weapon level reaches the item's level gives the price
    while (true)
    {
      if (!localCsvTable.nextRow())
      {
        // If no row reaches the item's level, the price is 0; for example, an item at level 90
        // gets 0 when the highest row covers level 80.
        i = 0;
        break;
      }
      if (localCsvTable.getInt("100.weponlv") < j)
        continue;
      switch (paramItemRequest.rarity)
      {
      case 0:
        i = localCsvTable.getInt("100.rare");
        break;
      case 1:
        i = localCsvTable.getInt("100.unique");
        break;
      case 2:
        i = localCsvTable.getInt("100.epic");
        break;
      case 3:
        i = localCsvTable.getInt("100.heroic");
        break;
      // Rarities outside 0 to 3 also get a price of 0, but the scan still stops at the first row
      // that qualifies.
      default:
        i = 0;
      }
      break;
    }
    localCsvTable.close();
    return i;
  }
}
