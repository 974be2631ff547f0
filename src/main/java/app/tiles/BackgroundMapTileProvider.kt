/*
 * Caches background-map tiles for one cache id as JPEGs under the app cache; for example, id 5 and
 * tile 3,4 at zoom 10 map to bgMaps/5/3_4_10.jpg.
 */
package app.tiles

import android.content.Context
import java.io.File

class BackgroundMapTileProvider(
        context: Context,
        val cacheId: Long,
        opts: TileSourceInfo
) : NetworkTileProvider(context, opts) {

    override fun getCacheFile(x: Int, y: Int, zoom: Int): File {
        val dir = File(File(context.cacheDir, "bgMaps"), cacheId.toString())
        if (!dir.exists()) dir.mkdirs()
        return File(dir, x.toString() + "_" + y + "_" + zoom + ".jpg")
    }
}
