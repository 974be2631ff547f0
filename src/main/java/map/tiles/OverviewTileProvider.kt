/*
 * Limits region tile loading to zooms above 8, cutting tiles from the map part file without
 * caching them; lower zooms get NO_TILE.
 */
package map.tiles

import android.content.Context
import android.util.Log
import com.sms.maps.models.MapPart
import com.google.android.gms.maps.model.TileProvider
import com.google.android.gms.maps.model.Tile

class OverviewTileProvider(context: Context, mapPart: MapPart) : RegionTileProvider(context, mapPart) {

    override fun getTile(x: Int, y: Int, zoom: Int): Tile {
        Log.d("TAG", "getTile, x = $x, y = $y, zoom = $zoom")
        return if (zoom > 8) {
            loadTile(x, y, zoom, false)
        } else {
            TileProvider.NO_TILE
        }
    }
}
