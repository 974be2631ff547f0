/*
 * Bitmap and geometry helpers for map pictures. They average values, rotate points about a centre,
 * read an image's pixel size without decoding it, draw numbered marker icons, fit a size into a
 * box, and turn a picture to line up with map coordinates. rotateBitmap ties several of these
 * together. It gets the size from readImageSize, decodes a downsampled copy, and estimates the
 * turn from point pairs using mercatorY. It then rotates the bitmap and remaps the points with
 * rotateX and rotateY. No state is kept besides the fixed colors palette.
 */
package app.ads2

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Paint.ANTI_ALIAS_FLAG
import android.graphics.RectF
import android.net.Uri

import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream

import kotlin.math.cos
import kotlin.math.sin

import android.graphics.Matrix
import android.graphics.PointF
import com.google.android.gms.maps.model.LatLng
import kotlin.math.atan2
import kotlin.math.ln
import kotlin.math.tan

object MapBitmapUtils {
    /**
     * Indexed by marker number modulo its size, so number 7 wraps back to RED.
     */
    val colors = listOf(
        Color.RED,
        Color.BLUE,
        Color.BLACK,
        Color.CYAN,
        Color.MAGENTA,
        Color.YELLOW,
        Color.GREEN
    )

    /**
     * Keeps only finite values above 1 before averaging, so an input with none left averages to
     * NaN. Example: [0.5, 2, 4, NaN] averages 2 and 4 to 3.
     */
    fun averageValue(trackPoints: List<Float>): Float {
        val filteredValues = trackPoints.asSequence().filter { !it.isNaN() && !it.isInfinite() && it>1 }.toList()
        return filteredValues.average().toFloat()
    }

    /**
     * Rotates about (cx, cy) by an angle in radians. With y pointing down on screen, a positive
     * angle turns clockwise. Example: (1,0) about the origin by π/2 gives x = 0.
     */
    fun rotateX(x: Float, y: Float, cx: Float, cy: Float, angle: Float): Float {
        return (cx + (x - cx) * cos(angle.toDouble()) - (y - cy) * sin(angle.toDouble())).toFloat()
    }

    /**
     * Y counterpart of rotateX; the same example gives y = 1.
     */
    fun rotateY(x: Float, y: Float, cx: Float, cy: Float, angle: Float): Float {
        return (cy + (y - cy) * cos(angle.toDouble()) + (x - cx) * sin(angle.toDouble())).toFloat()
    }


    /**
     * inJustDecodeBounds reads only the header, so no pixels are allocated. Width and height come
     * back as -1 when the stream is not a decodable image. Only FileNotFoundException becomes
     * null; other exceptions propagate.
     */
    fun readImageSize(context: Context, imageUri: Uri?): Pair<Int, Int>? {
        var inputStream: InputStream? = null // Initialize it as null
        return try {
            val resolver: ContentResolver = context.getContentResolver()
            inputStream = resolver.openInputStream(imageUri!!)

            // Check if inputStream is not null before proceeding
            if (inputStream != null) {
                val options =
                    BitmapFactory.Options()
                options.inJustDecodeBounds = true
                BitmapFactory.decodeStream(inputStream, null, options)
                Pair(options.outWidth, options.outHeight)
            } else {
                null
            }
        } catch (e: FileNotFoundException) {
            null
        } finally {
            // Close errors are swallowed so they never replace the result.
            try {
                inputStream?.close() // Only call close if inputStream is not null
            } catch (e: IOException) {
            }
        }
    }

    /**
     * Draws a 100×100 icon. The 1-based number goes at the top in black. Below it, shifted down 15
     * px, come a small filled dot and a dashed ring of radius 30, both in the palette colour.
     * Example: number 2 shows "3" and uses colors[2], BLACK.
     */
    fun createNumberedMarker(number: Int): Bitmap {
        val color = colors[number%colors.size]
        val bounds = RectF(0F, 0F, 100F, 100F)
        val bmp = Bitmap.createBitmap(bounds.width().toInt(), bounds.height().toInt(), Bitmap.Config.ARGB_8888)
        val iconGenerator = Canvas(bmp)
        val paint = Paint(ANTI_ALIAS_FLAG)
        paint.color = color
        paint.textAlign = Paint.Align.CENTER
        val r = bounds.height() * 0.3f
        paint.textSize =0.3f*bounds.height()
        paint.color = Color.BLACK
        // The baseline y equals the text size (30), so the digits sit in the top third.
        iconGenerator.drawText("${number+1}", bounds.centerX(), paint.textSize, paint)
        paint.color = color
        // Shifts later drawing down by 15% of the height, so circles centred at (50,50) land at
        // (50,65).
        iconGenerator.translate(bounds.width() * 0f, bounds.height() * 0.14999998f)
        // Background circle
        paint.style = Paint.Style.FILL
        iconGenerator.drawCircle(bounds.centerX(), bounds.centerX(), bounds.width() * 0.05f, paint)

        // Inner circle stroke
        paint.strokeWidth =  bounds.width() * 0.05f
        // Dashes are 12 px on and 6 px off.
        val intervals = floatArrayOf( bounds.width() * 0.12f,  bounds.width() * 0.12f/2)
        paint.pathEffect = DashPathEffect(intervals, 0f)
        paint.style = Paint.Style.STROKE
        iconGenerator.drawCircle(bounds.centerX(), bounds.centerX(), r, paint)
        return bmp
    }

    /**
     * Returns the size unchanged if it already fits. Otherwise the larger side ratio fills its
     * side of the box and the other side keeps the aspect ratio. Example: 400×100 into 200×200 has
     * imageAspect 2 ≥ targetAspect 0.5, so the height becomes 200/400*100 = 50, giving 200×50.
     */
    fun fitSize(imW:Int,imH:Int, w:Int , h:Int): Pair<Int,Int>{
        if(imW<=w && imH<=h){
            return Pair(imW,imH)
        }
        val imageAspect = imW.toFloat()/w
        val targetAspect = imH.toFloat()/h

        var resultWidth  = w
        var resultHeight = h


        if(imageAspect>=targetAspect){
            resultHeight = (w.toFloat()/imW*imH).toInt()
        }
        else{
            resultWidth = (h.toFloat()/imH*imW).toInt()
        }
        return Pair(resultWidth,resultHeight)
    }

    /**
     * Turns the picture so that its point pairs point the same way as their map positions (the
     * mean turn over all pairs, in Web-Mercator units) and gives the turned picture with the points
     * moved to their places on it (fractions of its size).
     */
    fun rotateBitmap(context: Context, points: Map<PointF, LatLng?>, uri: Uri): Pair<Bitmap, Map<PointF, LatLng?>?> {
        // A non-image returns sizes of -1, which passes the sampling loop and then fails at decode
        // instead.
        val size = readImageSize(context, uri) ?: throw IOException("cannot read $uri")
        val options = BitmapFactory.Options()
        // Power-of-two sampling keeps the picture within 10000 px a side.
        while (size.first / options.inSampleSize.coerceAtLeast(1) > 10000 || size.second / options.inSampleSize.coerceAtLeast(1) > 10000)
            options.inSampleSize = options.inSampleSize.coerceAtLeast(1) * 2
        val source = context.contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it, null, options) }
            ?: throw IOException("cannot decode $uri")
        val w = source.width.toFloat()
        val h = source.height.toFloat()
        val list = points.toList()
        var sumSin = 0.0
        var sumCos = 0.0
        // Every unordered pair is compared, so n points give n(n-1)/2 terms. With fewer than two
        // points both sums stay zero and the turn is zero.
        for (a in list.indices) for (b in a + 1 until list.size) {
            val (pa, la) = list[a]
            val (pb, lb) = list[b]
            // Picture direction with y growing upwards, map direction in projected units.
            val onPicture = atan2(-(pb.y - pa.y) * h.toDouble(), (pb.x - pa.x) * w.toDouble())
            val onMap = atan2(mercatorY(lb!!.latitude) - mercatorY(la!!.latitude), lb.longitude - la.longitude)
            // Angles are averaged as unit vectors, not as plain numbers, so differences of 179°
            // and -179° average to 180° rather than 0.
            sumSin += Math.sin(onMap - onPicture)
            sumCos += Math.cos(onMap - onPicture)
        }
        // Counter-clockwise turn seen on screen; Matrix degrees turn clockwise on screen.
        val turn = if (sumSin == 0.0 && sumCos == 0.0) 0.0 else atan2(sumSin, sumCos)
        val degrees = -Math.toDegrees(turn).toFloat()
        val matrix = Matrix()
        matrix.setRotate(degrees, w / 2, h / 2)
        // With a rotating matrix, createBitmap returns a bitmap big enough to hold the whole
        // turned picture, so dx and dy centre the old frame inside it. Example: a 90° turn of
        // 200×100 gives 100×200, with dx -50 and dy 50.
        val rotated = Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
        val dx = (rotated.width - w) / 2
        val dy = (rotated.height - h) / 2
        // This is the angle the Matrix used, in radians, so rotateX and rotateY move each point
        // the same way the pixels moved.
        val angle = Math.toRadians(degrees.toDouble()).toFloat()
        val moved = LinkedHashMap<PointF, LatLng?>()
        for ((p, latLng) in list) {
            val x = rotateX(p.x * w, p.y * h, w / 2, h / 2, angle) + dx
            val y = rotateY(p.x * w, p.y * h, w / 2, h / 2, angle) + dy
            // Keys are new PointF objects, given as fractions of the rotated size, in the input
            // map's iteration order.
            moved[PointF(x / rotated.width, y / rotated.height)] = latLng
        }
        return Pair(rotated, moved)
    }

    /**
     * Web-Mercator northing in degree units, comparable with longitude differences. It is 0 at the
     * equator and grows faster than latitude toward the poles.
     */
    private fun mercatorY(latitude: Double): Double =
        Math.toDegrees(ln(tan(Math.PI / 4 + Math.toRadians(latitude) / 2)))
}
