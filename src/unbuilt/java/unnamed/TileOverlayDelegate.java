/*
 * Keeps its TileOverlayOptions and the TileProviderDelegate that TileOverlayOptions.a returns for
 * them; it inherits blankTile from BlankTileHolder.
 */
package unnamed;

import com.google.android.gms.maps.model.TileOverlayOptions;

public class TileOverlayDelegate implements BlankTileHolder {
    final TileOverlayOptions options;
    private final TileProviderDelegate tileProvider;

    public TileOverlayDelegate(TileOverlayOptions options) {
        this.options = options;
        this.tileProvider = TileOverlayOptions.a(this.options);
    }

}
