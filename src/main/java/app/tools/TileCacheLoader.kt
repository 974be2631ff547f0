/*
 * Downloads and caches map tiles for one slice of a tile list, with a counter that several loaders
 * can share. For each tile it bumps the counter and posts an IndexedItem with that count to
 * owner.errors. Then, when item is non-null and the tile's cache file is missing, it fetches the
 * tile with a blocking OkHttp call and stores it as a JPEG.
 */
package app.tools

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import com.sms.maps.models.BgMapItem
import java.io.IOException
import java.net.MalformedURLException
import java.util.concurrent.atomic.AtomicInteger
import app.mapcreate.ClientConfig
import okhttp3.Request
import okhttp3.Response
import app.ads2.TileCache
import geo.TileCoord
import app.network.Endpoints
import utils.FileUtils

class TileCacheLoader(
    private val tiles: List<TileCoord>,
    private val startIndex: Int,
    private val endIndex: Int,
    private val counter: AtomicInteger,
    private val owner: ListViewModel,
    private val zoom: Int,
    private val context: Context,
    private val item: BgMapItem?
) {

  suspend operator fun invoke() {
    // Handles only the slice [startIndex, endIndex).
    tiles.subList(startIndex, endIndex).forEach {
      val i = counter.incrementAndGet()
      // The posted zoom is the constructor's value, while the cache lookup below uses each tile's
      // own zoom.
      owner.errors.postValue(IndexedItem(i, zoom, it))
      val x = it.x
      val y = it.y
      val zoom1 = it.zoom
      Log.d("TAGR", "load tile: x = $x, y = $y, zoom = $zoom1")
      val z = it.zoom
      val x1 = it.x
      val y1 = it.y
      // With a null item nothing is downloaded, but every tile is still counted and posted.
      if (item != null) {
        if (!TileCache.getTileFile(x1, y1, z, context, item).exists()) {
          Log.d("TAGR", "start loadTile: x = $x1, y = $y1, zoom = $z")
          var bitmapData: ByteArray? = null
          try {
            val tileUrl = Endpoints.rebase(context, Endpoints.TILES, TileCache.getTileUrl(x1, y1, z, context, item))
            val request = Request.Builder()
                .url(tileUrl)
                .get()
                .build()
            // Any exception from the call itself yields a null response and so no data.
            val response: Response? = try {
              ClientConfig.httpClient.newCall(request).execute()
            } catch (e: Exception) {
              null
            }
            Log.d("TAGR", "responce: $response")
            if (response != null) {
              bitmapData = response.body?.bytes()
            }
          } catch (e: MalformedURLException) {
            e.printStackTrace()
          } catch (e: IOException) {
            e.printStackTrace()
          }

          Log.d("TAGR", "start saveToCache: x = $x1, y = $y1, zoom = $z")

          // Only bytes that decode to a bitmap are saved, so a failed tile leaves no cache file
          // and is fetched again on a later run.
          if (bitmapData != null) {
            val file = TileCache.getTileFile(x1, y1, z, context, item)
            val bitmap = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.size)
            if (bitmap != null) {
              Log.d("TAGR", "bitmap !=null, start save")
              FileUtils.saveBitmap(
                  bitmap, context,
                  Bitmap.CompressFormat.JPEG, Uri.fromFile(file)
              )
              Log.d("TAGR", "bitmap !=null saved")
            } else {
              Log.d("TAGR", "bitmap ==null")
            }
          }
          Log.d("TAGR", "end saveToCache: x = $x1, y = $y1, zoom = $z")
        } else {
          Log.d("TAGR", "existsInCache: x = $x1, y = $y1, zoom = $z")
        }
      }
    }
  }

}
