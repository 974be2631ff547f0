/*
 * Resolves where a background-map tile lives on disk and which URL fetches it. Tiles for mapType 1
 * go in a per-map folder under the cache directory; other types get their path from
 * MapPartUrlBuilder. The URL template is built once, either from the item's JSON data or from a
 * TileDatabase read, and kept in cachedInfo. Each call then fills that template with zoom, x, y
 * and an optional random entry.
 */
package app.ads2

import android.content.Context

import app.tiles.TileSourceInfo
import com.sms.maps.models.BgMapItem

import java.io.File

import org.json.JSONException
import org.json.JSONObject

object TileCache {
    /**
     * Shared across all items: once set, later calls reuse it even for a different BgMapItem.
     */
    var cachedInfo: TileSourceInfo? = null
    fun getTileFile(x: Int, y: Int, zoom: Int, c: Context, item: BgMapItem): File {
        return if(item.mapType == 1) {
            val fold = File(File(c.cacheDir, "bgMaps"), item.mapId.toString())
            if(!fold.exists()){
                fold.mkdirs()
            }
            // Example: x 3, y 5, zoom 12 gives 3_5_12.jpg.
            File(fold, "${x}_${y}_${zoom}.jpg")
        } else {
            val uri = MapPartUrlBuilder.getTileUri(c,
                MapManager.getInstance().findPartById(item.mapId)!!,
                x,y,zoom
            )
            File(uri.path)
        }
    }
    fun getTileUrl(x: Int, y: Int, zoom: Int, context: Context, item: BgMapItem): String{
        if(cachedInfo == null){
            cachedInfo = if(item.mapType == 1 ){
                var data = ""
                var randoms = arrayOf<String>()
                try {
                    val jsonObject = JSONObject(item.data)
                     data = jsonObject.getString("url")
                    try {
                        val randomsStr =  jsonObject.getString("randoms")

                        // dropLastWhile removes trailing empty entries, so "a,b," yields [a, b].
                        randoms = randomsStr.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // A missing url key leaves data empty, so the template becomes an empty string.
                TileSourceInfo().apply { url = data; this.randoms = randoms }
            } else{
                 val part = MapManager.getInstance().findPartById(item.mapId);

                 val dbFile = TileDatabase(context)
                 dbFile.openDatabase(part)
                 val partTile = dbFile.readInfo()
                 dbFile.close()
                 partTile
            }
            cachedInfo?.run {
                // Every http link is upgraded to https before it is used.
                url = url?.replace("http://", "https://")
            }
        }
        var random = ""
        if(!cachedInfo?.randoms.isNullOrEmpty()) {
            random = cachedInfo!!.randoms.random()
        }
        var url = StringBuilder(cachedInfo!!.url ?: "").toString()
        // Example: a template ending /{0}/{1}/{2}, with zoom 12, x 3 and y 5, ends /12/3/5.
        url = url.replace("{0}", ""+zoom)
        url = url.replace("{1}", ""+x)
        url = url.replace("{2}", ""+y)
        url = url.replace("{rnd}", random)
        return url
    }
}
