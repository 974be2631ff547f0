package app.capture

import android.graphics.Bitmap

/** A loaded camera or gallery picture (MapAsyncTask mode 3); bitmap stays null when loading failed. */
class CaptureResult {
    @JvmField
    var bitmap: Bitmap? = null
}
