/*
 * Works out a folder's size in megabytes on the IO dispatcher and posts the result to the view
 * model's liveData.
 */
package app.maps.ui

import java.io.File
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FolderSizeLoader(private val loader: FileViewModel, private val folder: File) {
    /** Runs [load] in the view model's scope. */
    fun launch() {
        loader.viewModelScope.launch { load() }
    }

    suspend fun load() {
        // Work in background thread
        val sizeMB = withContext(Dispatchers.IO) {
            FolderSizeCalculator(folder).calculate()
        }
        // This assignment runs after withContext returns, back on the caller's dispatcher, which
        // is the main thread when started through launch.
        loader.liveData.value = sizeMB
    }
}
