package app.datastore

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.completeWith
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A store of one value kept in [file]: [read] decodes the file, [write] encodes a value, and a missing
 * file reads as [defaultValue]. Only one store may be active per file ([activeFiles]).
 */
class FileStore(
    @JvmField val file: File,
    private val defaultValue: Any?,
    private val read: (InputStream) -> Any?,
    private val write: (Any?, OutputStream) -> Unit
) {
    @JvmField
    val stateFlow = MutableStateFlow<StoreState>(UninitializedState)

    /** Reads the file into a DataState, or a ReadErrorState when reading fails. */
    fun initialize() {
        // An IOException while reading becomes ReadErrorState instead of escaping; other
        // exceptions propagate.
        stateFlow.value = try {
            DataState(if (file.exists()) file.inputStream().use(read) else defaultValue)
        } catch (e: IOException) {
            ReadErrorState(e)
        }
    }

    /** Applies the update to the current data; a changed value goes to the file through a temp file first. */
    suspend fun handleUpdate(message: UpdateMessage) {
        // A failure completes ack exceptionally instead of escaping handleUpdate.
        message.ack.completeWith(runCatching {
            val state = stateFlow.value
            // A closed store refuses updates with the error it closed on.
            if (state is FinalState) throw state.error
            // An uninitialized or failed-read state is read again before transforming, so an
            // earlier read error can clear.
            if (state !is DataState) initialize()
            val data = stateFlow.value
            if (data is ReadErrorState) throw data.error
            val current = (data as DataState).value
            val updated = message.transform(current)
            // A value equal to the current one skips the write and leaves the state as it is.
            if (updated != current) {
                file.parentFile?.mkdirs()
                val tmp = File(file.absolutePath + ".tmp")
                // Written and synced to a temp file before the rename, so a failed write leaves
                // the old file in place.
                tmp.outputStream().use {
                    write(updated, it)
                    it.fd.sync()
                }
                if (!tmp.renameTo(file)) throw IOException("Unable to rename $tmp to $file")
                // The state changes only after the rename succeeded.
                stateFlow.value = DataState(updated)
            }
            updated
        })
    }

    companion object {
        /** Absolute paths of the files with an active store. */
        @JvmField
        val activeFiles = HashSet<String>()

        @JvmField
        val activeFilesLock = Any()
    }
}
