package app.camera

import java.io.File

/** Where a picture is taken for: the activity, and the file the camera writes to. */
interface PhotoCaptureHost {
    /**
     * Null while the host is not attached to an activity.
     */
    val activity: androidx.fragment.app.FragmentActivity?

    fun photoFile(): File
}
