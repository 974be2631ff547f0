package tiles

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri

/**
 * Picture sizes read without decoding the pixels.
 */
object BitmapUtils {
    /** The width and height of the picture at uri, or null when it cannot be read. */
    @JvmStatic
    fun getBitmapSize(context: Context, uri: Uri): Pair<Int, Int>? {
        val options = BitmapFactory.Options()
        // Only the size is read here; decodeStream returns null, so its result is ignored.
        options.inJustDecodeBounds = true
        // The block yields true, so only a null stream from the resolver reaches the return null.
        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options); true }
            ?: return null
        // Undecodable data leaves the sizes at -1, which gives null.
        if (options.outWidth <= 0 || options.outHeight <= 0) return null
        return Pair(options.outWidth, options.outHeight)
    }

    /** The size scaled down, keeping the aspect ratio, to fit within maxWidth x maxHeight. */
    @JvmStatic
    fun calculateResizedSize(width: Int, height: Int, maxWidth: Int, maxHeight: Int): Pair<Int, Int> {
        if (width <= maxWidth && height <= maxHeight) return Pair(width, height)
        // Example: 4000x3000 into 1000x1000 gives scale 0.25 and 1000x750.
        val scale = minOf(maxWidth.toDouble() / width, maxHeight.toDouble() / height)
        return Pair(maxOf(1, (width * scale).toInt()), maxOf(1, (height * scale).toInt()))
    }
}
