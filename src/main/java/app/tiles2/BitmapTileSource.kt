/*
 * Serves 256 by 256 PNG map tiles from a database-backed provider. Up to maxZoom a tile is the
 * provider's decoded image. Beyond maxZoom, composeTile recurses to the ancestor tile at maxZoom,
 * then on each level back down it crops the matching quadrant and scales it up. getTile draws the
 * result on a transparent canvas and encodes it, so a tile with no image yields a fully
 * transparent PNG.
 */
package app.tiles2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint

import com.google.android.gms.maps.model.TileProvider
import com.google.android.gms.maps.model.Tile

import map.tiles.DatabaseTileProvider
import tileproviders.TileProviderBase

import java.io.ByteArrayOutputStream

class BitmapTileSource(val source: DatabaseTileProvider, val maxZoom: Int) : TileProviderBase() {
    override fun clear() {
        source.clear()
    }

    val paint = Paint()

    override fun getTile(tx: Int, ty: Int, zoom: Int): Tile {
        val bb2 = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888)
        bb2.eraseColor(0x00000000)// Set bitmap to transparent
        val canvas = Canvas(bb2)

        val bb4 = composeTile(tx, ty, zoom)
        if (bb4 != null) {
            canvas.drawBitmap(bb4, 0F, 0F, paint)
            bb4.recycle()
        }
        val stream = ByteArrayOutputStream()
        bb2.compress(Bitmap.CompressFormat.PNG, 100, stream)
        val v = stream.toByteArray()
        try {
            stream.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        bb2.recycle()
        return Tile(256, 256, v)
    }

    fun composeTile(x: Int, y: Int, zoom: Int): Bitmap? {
        if (zoom <= maxZoom)
            // A NO_TILE answer returns null from composeTile itself, and decodeByteArray can also
            // yield null for bytes it cannot decode.
            return source.getTile(x, y, zoom).let { if (it==TileProvider.NO_TILE) return null else it }.let { data ->
                BitmapFactory.decodeByteArray(data.data, 0, data.data.size)
            }
        val xEven = x % 2 == 0
        val yEven = y % 2 == 0

        var b = composeTile(x / 2, y / 2, zoom - 1) ?: return null
        // The parity of x and y picks the quadrant: tile (5, 2) maps to parent (2, 1), and with x
        // odd and y even the top-right 128 square is cut out. The parent bitmap must be at least
        // 256 square or the crop throws.
        when {
            xEven && yEven -> {  //cropping the TL of the mother
                b = Bitmap.createBitmap(b, 0, 0, 128, 128)
            }
            !xEven && yEven -> { //cropping the TR of the mother
                b = Bitmap.createBitmap(b, 128, 0, 128, 128)
            }
            xEven -> {//cropping the BL of the mother
                b = Bitmap.createBitmap(b, 0, 128, 128, 128)
            }
            else -> {//cropping the BR of the mother
                b = Bitmap.createBitmap(b, 128, 128, 128, 128)
            }
        }
        //scaling to 256x256
        b = Bitmap.createScaledBitmap(b, 256, 256, false)

        return b
    }

}
