/*
 * Fetches tiles over HTTP GET from a URL template, caching them through the base class. Template
 * and subdomain list come from the source info once at construction. Each fetch fills the template
 * and then requests the rebased URL.
 */
package app.tiles

import android.content.Context
import android.util.Log
import geo.TileCoord
import app.mapcreate.ClientConfig
import app.network.Endpoints
import java.net.MalformedURLException
import java.util.Random
import okhttp3.Request
import okhttp3.Response

abstract class NetworkTileProvider(
        context: Context,
        opts: TileSourceInfo
) : CachingTileProvider(context) {
    /**
     * Both fields are fixed in init; subclasses cannot change the source after construction.
     */
    val urlTemplate: String?
    val subdomains: Array<String>?
    val random: Random = Random()

    init {
        urlTemplate = opts.url
        subdomains = opts.randoms
    }

    /**
     * A null template gives null without any request. Exceptions thrown by the call are swallowed,
     * and null is returned whenever there is no response or no body.
     */
    final override fun fetchTileBytes(x: Int, y: Int, zoom: Int): ByteArray? {
        val data: ByteArray? = null
        try {
            val url = buildUrl(x, y, zoom)
            if (url == null) {
                return data
            }
            var request = Request.Builder()
            request.url(Endpoints.rebase(context, Endpoints.TILES, url))
            request.method("GET", null)
            var req = request.build()
            var resp: Response? = null
            try {
                val client = ClientConfig.httpClient
                resp = client.newCall(req).execute()
            } catch (e: Exception) {
            }
            Log.d("SENTINEL", "responce: " + resp)
            if (resp != null) {
                val body = resp.body
                if (body != null) {
                    return body.bytes()
                }
                return data
            } else {
                return data
            }
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            return data
        }
    }

    fun buildUrl(x: Int, y: Int, zoom: Int): String? {
        // When subdomains is non-null it must hold at least one entry, because nextInt(0) throws.
        // A null list substitutes an empty string for {rnd}.
        val subdomain = if (subdomains != null) subdomains[random.nextInt(subdomains.size)] else ""
        val baseUrl = urlTemplate
        val requestUrl: String?
        if (baseUrl != null) {
            // {0} becomes zoom, {1} becomes x and {2} becomes y; for example ".../{0}/{1}/{2}" at
            // zoom 3, x 5, y 2 gives ".../3/5/2".
            val withCoords = baseUrl.replace("{0}", "" + zoom).replace("{1}", "" + x).replace("{2}", "" + y)
                    .replace("{rnd}", subdomain)

            val tile = TileCoord.of(x, y, zoom)
            val sb = StringBuilder()
            // Builds one character per zoom level, from the highest bit down, so zoom 0 gives an
            // empty string. For a TileCoord with x 1, y 2 and zoom 2, bit 1 gives 2 and bit 0
            // gives 1, selecting '0' then '3' for "03".
            for (i in tile.zoom - 1 downTo 0) {
                val value = (
                        (if ((tile.x and (1 shl i)) != 0) 1 else 0)
                                + (if ((tile.y and (1 shl i)) != 0) 2 else 0)
                        )
                // quadkey digit with the y bit counted from the other side
                sb.append("2301".toCharArray()[value])
            }
            // A template without {q} is left unchanged by this replace.
            requestUrl = withCoords.replace("{q}", sb.toString())
        } else {
            requestUrl = null
        }
        Log.d("SENTINEL", "url: " + requestUrl)
        return requestUrl
    }

    /**
     * Final and empty, so no tile provider here can clear its cache through this call.
     */
    final override fun clear() {
    }
}
