/*
 * Turns a folder's total byte size into megabytes by dividing by 1024 twice.
 */
package app.maps.ui

import k2.FileUtils
import java.io.File

class FolderSizeCalculator(private val file: File) {
    suspend fun calculate(): Double {
        return FileUtils.getDirSize(file) / 1024.0 / 1024.0
    }
}
