/*
 * Serves map tiles from a per-tile cache file, falling back to a subclass fetch. Subclasses supply
 * the cache path and the network bytes. Every call bumps the request counter, and every call that
 * returns bumps the load counter.
 */
package app.tiles

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import utils.CommonUtils
import utils.FileUtils
import com.google.android.gms.maps.model.Tile
import tileproviders.TileProviderBase
import java.io.File

abstract class CachingTileProvider(val context: Context) : TileProviderBase() {

    abstract fun fetchTileBytes(x: Int, y: Int, zoom: Int): ByteArray?

    abstract fun getCacheFile(x: Int, y: Int, zoom: Int): File

    override fun getTile(x: Int, y: Int, z: Int): Tile {
        // The request counter rises before any lookup, while the load counter rises only once
        // bytes are read or the fetch ends, so the two differ by the tiles still in flight.
        requestProgress.postValue(requestCount.incrementAndGet())
        val data: ByteArray?
        val file = getCacheFile(x, y, z)
        val current = loadCount
        val progress = loadProgress
        // A cache hit returns the stored bytes as they are and never reaches the network.
        if (file.exists()) {
            data = getCacheFile(x, y, z).readBytes()
            progress.postValue(current.incrementAndGet())
            Log.d("SENTINEL", "load from cache: x-" + x + ", y-" + y + ",z-" + z)
            return Tile(256, 256, data)
        }
        Log.d("SENTINEL", "load from url: x-" + x + ", y-" + y + ",z-" + z)
        data = fetchTileBytes(x, y, z)
        // A tile is cached only when bytes arrived and the network is up. The bytes are decoded
        // and re-encoded as JPEG rather than written raw.
        if (CommonUtils.isNetworkAvailable(context) && data != null) {
            FileUtils.saveBitmap(
                    BitmapFactory.decodeByteArray(data, 0, data.size),
                    context,
                    Bitmap.CompressFormat.JPEG,
                    Uri.fromFile(getCacheFile(x, y, z))
            )
        }
        // This is counted even when the fetch gave null, so a failed tile still counts as loaded.
        progress.postValue(current.incrementAndGet())
        return Tile(256, 256, data)
    }
}
