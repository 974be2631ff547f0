package app.capture

import android.graphics.Bitmap
import android.net.Uri

/** A loaded camera or gallery picture (MapAsyncTask mode 3) and where it came from; bitmap stays null when loading failed. */
class CaptureResult {
    /**
     * Check it for null before use, since null means loading failed.
     */
    @JvmField
    var bitmap: Bitmap? = null

    @JvmField
    var uri: Uri? = null
}
