package app.maps.ui

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FolderSizeLoader(private val loader: FileViewModel, private val folder: File) {
    suspend fun load() {
        // Work in background thread
        val sizeMB = withContext(Dispatchers.IO) {
            FolderSizeCalculator(folder).calculate()
        }
        loader.liveData.value = sizeMB
    }
}
