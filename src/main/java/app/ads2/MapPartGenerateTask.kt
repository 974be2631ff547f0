/*
 * Renders a map part's tiles from a source image and swaps them into the map's tile directory.
 * generateMapPart builds the tile models and loads the bitmap from the uri. It then splits the
 * models into four index ranges that run in parallel on the IO dispatcher. Each range gets its own
 * TileProgressListener, which feeds overall progress back to the caller's listener. Once every
 * range finishes, old tiles are deleted and the temporary tiles are copied into place.
 * MapPartUrlBuilder.isGenerating stays true for the whole run, and onPartSelected fires on Main
 * only if no exception was thrown.
 */
package app.ads2

import android.content.Context
import android.net.Uri
import android.util.Log
import com.sms.maps.models.MapPart
import kotlin.jvm.internal.Ref
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.withContext
import storage.FileUtils

suspend fun CoroutineScope.generateMapPart(
    part: MapPart,
    context: Context,
    uri: Uri,
    listener: MapPartListener
) {
    MapPartUrlBuilder.isGenerating = true
    try {
        Log.d("EXCUTE", " executorMapParts.execute(  start ${part.name}")
        val models = MapPartUrlBuilder.generateModels(part)
        Log.d("EXCUTE", " Generated models of ${part.name}")
        val origBitmap = FileUtils.loadBitmap(context, uri)
        Log.d("EXCUTE", " Loaded bitmap of ${part.name}")
        // Four parallel chunks; the last one also takes the remainder
        val chunkSize = models.size / 4
        val completedCount = AtomicInteger()
        val tasks = mutableListOf<Deferred<*>>()
        // Example: 10 models give chunkSize 2 and ranges [0,2), [2,4), [4,6) and [6,10). With
        // fewer than 4 models chunkSize is 0, so the last range covers everything.
        repeat(4) { i ->
            val startIndex = i * chunkSize
            // The end index is held in an IntRef that the progress listener also reads for its log
            // line.
            val counter = Ref.IntRef()
            counter.element = (i + 1) * chunkSize
            if (i == 3) {
                counter.element = models.size
            }

            val progressListener = TileProgressListener(startIndex, counter, completedCount, models, listener, part)

            tasks.add(async(Dispatchers.IO) {
                MapPartUrlBuilder.generateAndSaveTiles(
                    startIndex, counter.element,
                    models, context, origBitmap, part, progressListener
                )
            })
        }
        tasks.joinAll()

        Log.d("EXCUTE", "Save success. Remove and copy files")
        // Existing tiles are deleted only after all four ranges have finished writing to the
        // temporary directory.
        FileUtils.deleteTiles(context, part)
        val tmpDir = FileUtils.getTempTilesDir(context, part)
        val newDir = FileUtils.getTilesDir(context, MapManager.getInstance().findMapById(part.mid))
        FileUtils.copyFiles(tmpDir.path, newDir.path)
        // This removes the temporary directory's parent, not only the tiles directory itself.
        FileUtils.deleteDir(tmpDir.parentFile)
        Log.d("EXCUTE", "Confirm generation tiles: ${part.name}")
    } finally {
        // The flag is cleared in finally, so an exception or cancellation during generation still
        // resets it.
        MapPartUrlBuilder.isGenerating = false
    }

    withContext(Dispatchers.Main) {
        listener.onPartSelected(part)
    }
}
