/*
 * Serves map tiles for one map part from a tile database that is opened when the provider is
 * constructed. Stored image bytes become 256-pixel tiles, a missing image becomes
 * TileProvider.NO_TILE, and clear closes the database.
 */
package map.tiles

import android.content.Context
import android.database.SQLException
import android.util.Log
import app.ads2.TileDatabase
import com.sms.maps.models.MapPart
import com.google.android.gms.maps.model.TileProvider
import com.google.android.gms.maps.model.Tile
import tileproviders.TileProviderBase

class DatabaseTileProvider(context: Context, mapPart: MapPart) : TileProviderBase() {

    private var database: TileDatabase? = null

    init {
        try {
            database = TileDatabase(context)
            database!!.openDatabase(mapPart)
        } catch (ex: SQLException) {
            Log.d("SQLException", "SQLException = ${ex.message}")
        }
    }

    override fun getTile(x: Int, y: Int, zoom: Int): Tile {
        Log.d("MyTileProvider", "x=$x, y=$y, zoom=$zoom")

        // Looks up the stored image bytes by tile column, row and zoom; a null result is turned
        // into TileProvider.NO_TILE below.
        val tileImage = database!!.getTileImage(x, y, zoom)
        return tileImage?.let {
            Tile(256, 256, tileImage)
        } ?: run {
            TileProvider.NO_TILE
        }
    }

    override fun clear() {
        database?.close()
    }
}
