/*
 * Shares one Tile, built with width and height -1 and no data.
 */
package unnamed;

import com.google.android.gms.maps.model.Tile;

public interface BlankTileHolder {
    public static final Tile blankTile = new Tile(-1, -1, null);
}
