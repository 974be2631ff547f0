/*
 * Resolves a map part's tile to the local file path named by the URI that MapPartUrlBuilder builds
 * for it.
 */
package app.tiles

import android.content.Context
import app.ads2.MapPartUrlBuilder
import com.sms.maps.models.MapPart
import java.io.File

class MapPartTileProvider(
        context: Context,
        val mapPart: MapPart,
        opts: TileSourceInfo
) : NetworkTileProvider(context, opts) {

    override fun getCacheFile(x: Int, y: Int, zoom: Int): File {
        val uri = MapPartUrlBuilder.getTileUri(context, mapPart, x, y, zoom)
        return File(uri.path)
    }
}
