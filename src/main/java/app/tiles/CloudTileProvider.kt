package app.tiles

import android.content.Context
import android.util.Log
import app.geo.TileCoord
import app.mapcreate.ClientConfig
import app.model.Tile
import bf.i_2
import com.google.android.gms.internal.ads.wh1
import com.google.android.gms.internal.measurement.n4_2
import xe.v_2
import xe.w_2
import xe.y_2
import java.io.File
import org.json.JSONObject

class CloudTileProvider(context: Context) : CachingTileProvider(context) {

    override fun getTile(x: Int, y: Int, z: Int): Tile {
        // Only zoom levels 8 to 15 are fetched or cached; any other level returns an empty tile
        // with no network call and no change to the counters.
        if (z in 8..15) {
            return super.getTile(x, y, z)
        }
        return Tile(null, 256, 256)
    }

    override fun getCacheFile(x: Int, y: Int, zoom: Int): File {
        val dir = File(context.cacheDir, "sentinel")
        if (!dir.exists()) dir.mkdir()
        // The null string is concatenated as text, so every name starts with "null_", e.g.
        // null_5_7_10.jpg.
        return File(dir, (null as String?) + "_" + x + "_" + y + "_" + zoom + ".jpg")
    }

    override fun fetchTileBytes(x: Int, y: Int, zoom: Int): ByteArray? {
        val data: ByteArray? = null
        val client = ClientConfig.httpClient
        val bounds = TileCoord.of(x, y, zoom)
        val json = JSONObject()
        json.put("minLat", bounds.minCorner().lat)
        json.put("minLon", bounds.minCorner().lon)
        json.put("maxLat", bounds.maxCorner().lat)
        json.put("maxLon", bounds.maxCorner().lon)
        // Lower and upper corners of the tile are sent with its x/y/z, and "leastCC" asks for the
        // least-cloudy mosaic first.
        json.put("mosaickingOrder", "leastCC")
        json.put("x", x)
        json.put("y", y)
        json.put("z", zoom)
        val body: w_2 = n4_2.d(json.toString(), wh1.j("application/json"))
        Log.d("SENTINEL", "body: " + json)
        val request = v_2()
        request.d("https://tile-service.example/getTileImage")
        request.c("POST", body)
        val req = request.a()
        var resp: y_2? = null
        try {
            // Request errors are swallowed; resp stays null and null is returned.
            resp = (i_2(client, req, false).e())
        } catch (e: Exception) {}
        Log.d("SENTINEL", "responce: " + resp)
        if (resp != null) {
            val rBody = resp.i
            if (rBody != null) {
                return rBody.a()
            }
        }
        return data
    }

    override fun clear() {
    }
}
