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

import utils.FileUtils

object MapBitmapUtils {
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
     * NaN, infinite and values not above 1 are dropped before averaging.
     */
    fun averageValue(trackPoints: List<Float>): Float {
        val filteredValues = trackPoints.asSequence().filter { !it.isNaN() && !it.isInfinite() && it>1 }.toList()
        return FileUtils.averageOf(filteredValues)
    }

    /**
     * Gives the x coordinate of (x,y) after rotating it about (cx,cy) by angle radians. For
     * example, (1,0) about (0,0) by pi/2 gives x≈0.
     */
    fun rotateX(x: Float, y: Float, cx: Float, cy: Float, angle: Float): Float {
        return (cx + (x - cx) * cos(angle.toDouble()) - (y - cy) * sin(angle.toDouble())).toFloat()
    }

    /**
     * This is the y counterpart. The same example gives y=1.
     */
    fun rotateY(x: Float, y: Float, cx: Float, cy: Float, angle: Float): Float {
        return (cy + (y - cy) * cos(angle.toDouble()) + (x - cx) * sin(angle.toDouble())).toFloat()
    }


    /**
     * Returns (width, height), or null when the stream can't be opened or the file is not found.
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
                options.inJustDecodeBounds = false
                BitmapFactory.decodeStream(inputStream, null, options)
                Pair(options.outWidth, options.outHeight)
            } else {
                null
            }
        } catch (e: FileNotFoundException) {
            null
        } finally {
            try {
                inputStream?.close() // Only call close if inputStream is not null
            } catch (e: IOException) {
            }
        }
    }

    fun createNumberedMarker(number: Int): Bitmap {
        // The colour cycles through the seven entries, so number 7 reuses red.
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
        // The label shows number+1, so 0 is drawn as "1". Its baseline sits at textSize (30px),
        // which keeps it in the top band.
        iconGenerator.drawText("${number+1}", bounds.centerX(), paint.textSize, paint)
        paint.color = color
        // This shifts everything drawn later down by 15px, so the circles sit below the label.
        iconGenerator.translate(bounds.width() * 0f, bounds.height() * 0.14999998f)
        // Background circle
        paint.style = Paint.Style.FILL
        iconGenerator.drawCircle(bounds.centerX(), bounds.centerX(), bounds.width() * 0.05f, paint)

        // Inner circle stroke
        paint.strokeWidth =  bounds.width() * 0.05f
        // The dashes are 12px on and 6px off.
        val intervals = floatArrayOf( bounds.width() * 0.12f,  bounds.width() * 0.12f/2)
        paint.pathEffect = DashPathEffect(intervals, 0f)
        paint.style = Paint.Style.STROKE
        iconGenerator.drawCircle(bounds.centerX(), bounds.centerX(), r, paint)
        return bmp
    }

    /**
     * Returns a size that fits inside w×h with the aspect ratio kept, and never enlarges. For
     * example, 400×200 into 100×100 gives 100×50.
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
}
