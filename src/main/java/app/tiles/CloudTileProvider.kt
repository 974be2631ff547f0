/*
 * Fetches satellite tiles by posting each tile's bounding box as JSON. It serves only zooms 8 to
 * 15, through the caching path of its base class, and stores results as JPEGs under the app cache.
 */
package app.tiles

import android.content.Context
import android.util.Log
import geo.TileCoord
import app.mapcreate.ClientConfig
import app.network.Endpoints
import com.google.android.gms.maps.model.Tile
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.File
import org.json.JSONObject

class CloudTileProvider(context: Context) : CachingTileProvider(context) {

    override fun getTile(x: Int, y: Int, z: Int): Tile {
        // Zoom 7 or 16 returns an empty 256-pixel tile at once, skipping both the cache and the
        // progress counters.
        if (z in 8..15) {
            return super.getTile(x, y, z)
        }
        return Tile(256, 256, null)
    }

    /**
     * Files sit flat in the sentinel folder, one per x, y and zoom; mkdir makes only that one
     * level, since the app cache directory already exists.
     */
    override fun getCacheFile(x: Int, y: Int, zoom: Int): File {
        val dir = File(context.cacheDir, "sentinel")
        if (!dir.exists()) dir.mkdir()
        return File(dir, (null as String?) + "_" + x + "_" + y + "_" + zoom + ".jpg")
    }

    /**
     * Builds a POST body from the tile's minimum and maximum corners plus x, y, z and a leastCC
     * mosaicking order, then returns the response body bytes. Any exception from the call leaves
     * resp null, which returns null.
     */
    override fun fetchTileBytes(x: Int, y: Int, zoom: Int): ByteArray? {
        val data: ByteArray? = null
        val client = ClientConfig.httpClient
        val bounds = TileCoord.of(x, y, zoom)
        val json = JSONObject()
        json.put("minLat", bounds.minCorner().lat)
        json.put("minLon", bounds.minCorner().lon)
        json.put("maxLat", bounds.maxCorner().lat)
        json.put("maxLon", bounds.maxCorner().lon)
        json.put("mosaickingOrder", "leastCC")
        json.put("x", x)
        json.put("y", y)
        json.put("z", zoom)
        val body: RequestBody = json.toString().toRequestBody("application/json".toMediaType())
        Log.d("SENTINEL", "body: " + json)
        val request = Request.Builder()
        request.url(Endpoints.rebase(context, Endpoints.TILES, "https://tile-service.example/getTileImage"))
        request.method("POST", body)
        val req = request.build()
        var resp: Response? = null
        try {
            resp = client.newCall(req).execute()
        } catch (e: Exception) {}
        Log.d("SENTINEL", "responce: " + resp)
        if (resp != null) {
            val rBody = resp.body
            if (rBody != null) {
                return rBody.bytes()
            }
        }
        return data
    }

    /**
     * Does nothing; cached files stay on disk.
     */
    override fun clear() {
    }
}
