/*
 * Serves map tiles for one map part, first from tile files cached on disk and otherwise by cutting
 * the tile out of the map part's image with a BitmapRegionDecoder. getTile looks for the cache
 * file named by MapPartUrlBuilder.getTileUri and otherwise calls loadTile. loadTile decodes the
 * region, can write it back to that same URI, and returns the encoded bytes. The decoder is opened
 * lazily, kept between calls, and reopened after clear has recycled it.
 */
package map.tiles

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapRegionDecoder
import android.graphics.Rect
import android.net.Uri
import android.util.Log
import app.ads2.MapPartUrlBuilder
import app.ads2.TaskPair
import utils.FileUtils
import com.sms.maps.models.MapPart
import geo.TileCoord
import com.google.android.gms.maps.model.TileProvider
import com.google.android.gms.maps.model.Tile
import tileproviders.TileProviderBase
import java.io.ByteArrayOutputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.File

open class RegionTileProvider(
    private val context: Context,
    private val mapPart: MapPart
) : TileProviderBase() {

    private var decoder: BitmapRegionDecoder? = null

    /**
     * Declared final, so subclasses such as OverviewTileProvider keep this release step; the
     * isRecycled check prevents recycling twice.
     */
    final override fun clear() {
        decoder?.let {
            if (!it.isRecycled)
                it.recycle()
        }
    }

    open override fun getTile(x: Int, y: Int, zoom: Int): Tile {
        Log.d("TAG", "getTile, x = $x, y = $y, zoom = $zoom")

        val uri: Uri = MapPartUrlBuilder.getTileUri(context, mapPart, x, y, zoom)

        // The tile URI's path is read as a local file path, so a tile counts as cached only when
        // that file is present.
        val file = File(uri.path)
        return if (file.exists()) {
            val tileFileBitmap = file.readBytes()
            if (tileFileBitmap != null) {

                // Offline tile image already exists
                val size = MapPartUrlBuilder.getTileSize(context, mapPart, zoom, false)
                // Cached bytes are returned as stored, with the side length that getTileSize
                // reports for this zoom.
                return Tile(size, size, tileFileBitmap)
            } else {

                return loadTile(x, y, zoom, true)
            }
        } else {

            // No cache file: decode the tile from the map part image and save it.
            loadTile(x, y, zoom, true)
        }
    }

    /**
     * The save flag decides whether a freshly decoded tile is written to the cache; getTile passes
     * true and OverviewTileProvider passes false.
     */
    fun loadTile(x: Int, y: Int, zoom: Int, save: Boolean): Tile {
        // The south-west corner gives the low x and high y bounds and the north-east corner gives
        // the high x and low y bounds, which is why the y range below runs from the second point
        // to the first.
        val mapPartTopLeftPoint: TileCoord = TileCoord.fromLatLng(mapPart.swLat, mapPart.swLog, zoom)
        val mapPartBottomRightPoint: TileCoord = TileCoord.fromLatLng(mapPart.neLat, mapPart.neLog, zoom)

        // Tiles outside the part's tile rectangle, at or below minZoom, or above zoom 20 get
        // NO_TILE. For example, with x bounds 10..12 and minZoom 8, x = 13 is rejected, and so is
        // zoom 8.
        if (x in mapPartTopLeftPoint.x..mapPartBottomRightPoint.x &&
            y in mapPartBottomRightPoint.y..mapPartTopLeftPoint.y &&
            zoom > mapPart.minZoom && zoom <= 20
        ) {

            // Reopens the decoder when it was never opened or when clear has recycled it.
            if (decoder == null || decoder?.isRecycled == true) {
                // Open input stream
                val mapPartFileUri = FileUtils.partFile(context, mapPart)

                var inputStream: InputStream? = null
                try {
                    inputStream = context.contentResolver.openInputStream(mapPartFileUri)
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                    // A missing map part file yields no tile instead of an exception.
                    return TileProvider.NO_TILE
                }

                // Map files decoder
                try {
                    // The !! holds because openInputStream either returns a stream or has already
                    // returned TileProvider.NO_TILE above.
                    this.decoder = BitmapRegionDecoder.newInstance(inputStream!!, false)
                } catch (e: IOException) {
                    e.printStackTrace()
                    return TileProvider.NO_TILE
                }

            }
            // The rectangle spans the whole source image and is passed to decodeRegion together
            // with the tile coordinates.
            val rect = Rect(0, 0, decoder!!.width, decoder!!.height)
            val result = MapPartUrlBuilder.decodeRegion(context, mapPart, x, y, zoom, rect, TaskPair(decoder!!))
            val bitmap = result.bitmap as Bitmap?
            if (bitmap != null) {
                // Only zooms strictly between minZoom and maxZoom are cached, so a tile at maxZoom
                // is returned but never written.
                if (zoom > mapPart.minZoom && zoom < mapPart.maxZoom) {
                    Log.d("denkfdn", "Save to cache: x = $x, y = $y, zoom  = $zoom")
                    val uri: Uri = MapPartUrlBuilder.getTileUri(context, mapPart, x, y, zoom)
                    if (save) {
                        // Save tile in file
                        if (result.hasEmpty) {
                            // Tiles with empty areas are saved as PNG and the rest as JPEG, the
                            // same formats used for the returned bytes.
                            FileUtils.saveBitmap(bitmap, context, Bitmap.CompressFormat.PNG, uri)

                        } else {
                            FileUtils.saveBitmap(bitmap, context, Bitmap.CompressFormat.JPEG, uri)

                        }
                    }
                }
                // Encode the bitmap for the returned tile
                val outputStream = ByteArrayOutputStream()
                if (result.hasEmpty) {
                    // PNG as lossless image format
                    bitmap.compress(Bitmap.CompressFormat.PNG, 50, outputStream)
                } else {
                    // The quality value 50 applies only to JPEG, because PNG compression ignores
                    // it.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream)
                }
                val bitmapData = outputStream.toByteArray()

                // The bitmap is no longer needed once encoded
                bitmap.recycle()

                val size = MapPartUrlBuilder.getTileSize(context, mapPart, zoom, false)
                return Tile(size, size, bitmapData)
            } else {
                // decodeRegion produced no bitmap, so no tile is returned.
                return TileProvider.NO_TILE
            }
        } else {
            return TileProvider.NO_TILE
        }
    }
}
