// Stand-in for Google Maps' TileProvider (Google Play services is not served): gives the tile image for x, y and zoom.
package com.google.android.gms.maps.model;

public interface TileProvider {
    /** "No tile here": the renderer draws nothing for this tile. */
    Tile NO_TILE = new Tile(-1, -1, null);

    /** The tile, NO_TILE when there is none, or null when it cannot be had now. */
    Tile getTile(int x, int y, int zoom);
}
