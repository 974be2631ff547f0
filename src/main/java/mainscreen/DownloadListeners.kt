package mainscreen

import android.net.Uri
import android.widget.Toast
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.FileDownloadTask
import com.google.firebase.storage.OnProgressListener
import com.sms.maps.R
import com.sms.maps.activity.MainActivity
import java.io.File

/** A catalog map was downloaded to [file]: import it as a .mef, recording [remoteMapId]. */
class TrackDownloadListener(
    val activity: MainActivity, val file: File, val remoteMapId: String?, val kind: Int
) : OnSuccessListener<FileDownloadTask.TaskSnapshot> {
    /**
     * Clears the task and returns to idle before importing, as the failure and cancel paths do.
     */
    override fun onSuccess(result: FileDownloadTask.TaskSnapshot) {
        activity.downloadTask = null
        activity.mode = 0
        activity.importMapFile(Uri.fromFile(file), remoteMapId)
    }
}

/** Shows the download progress in percent. */
class DownloadProgressListener(val activity: MainActivity, val kind: Int) :
    OnProgressListener<FileDownloadTask.TaskSnapshot> {
    /**
     * A total of zero or less means the size is not known yet; skipping it also avoids dividing by
     * zero.
     */
    override fun onProgress(snapshot: FileDownloadTask.TaskSnapshot) {
        val total = snapshot.totalByteCount
        if (total > 0) {
            // Multiplying first keeps the percent, since bytes / total alone is 0 until the end.
            // 512 of 2048 bytes gives "25"; Long arithmetic keeps 100 * bytes in range.
            activity.updateProgress((100L * snapshot.bytesTransferred / total).toString())
        }
    }
}

/** The download failed: back to idle with an error message. */
class DownloadErrorListener(val activity: MainActivity) : OnFailureListener {
    /**
     * Resets the same state as a cancelled download, then tells the user.
     */
    override fun onFailure(e: Exception) {
        e.printStackTrace()
        activity.downloadTask = null
        activity.mode = 0
        activity.hideProgressView()
        Toast.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show()
    }
}

/** The download ended; a cancelled one (Back, MainActivityAction 6) returns to idle. */
class DownloadCompleteListener(val activity: MainActivity, val kind: Int) :
    OnCompleteListener<FileDownloadTask.TaskSnapshot> {
    /**
     * Called for every outcome; success and failure have their own listeners, so only cancellation
     * is handled here.
     */
    override fun onComplete(task: Task<FileDownloadTask.TaskSnapshot>) {
        if (task.isCanceled) {
            activity.downloadTask = null
            activity.mode = 0
            activity.hideProgressView()
        }
    }
}
