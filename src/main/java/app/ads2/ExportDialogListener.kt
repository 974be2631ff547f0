package app.ads2

import android.content.Context
import android.widget.Toast
import com.sms.maps.R

/** Follow-up of ImageSaver on the main thread: tells the user the picture is in the gallery. */
fun ExportDialogListener(context: Context) {
    // Toast needs a thread with a Looper, so call this on the main thread.
    Toast.makeText(context, R.string.image_saved_to_gallery, Toast.LENGTH_SHORT).show()
}
