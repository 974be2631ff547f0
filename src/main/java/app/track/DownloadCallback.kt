package app.track

import java.io.File

/** Told when MapAsyncTask mode 0 has downloaded its file completely. */
interface DownloadCallback {
    /**
     * file is the complete download, not a partial one.
     */
    fun onDownloaded(file: File)
}
