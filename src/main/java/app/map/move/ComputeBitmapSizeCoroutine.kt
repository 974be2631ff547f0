/*
 * Measures the image behind the uri, scales that size to fit a 4096 limit, and passes the result
 * to LoadImageCoroutine on the main dispatcher. The size is stored on the map view as bounds, so
 * later runs reuse it. If the size cannot be read, nothing is stored or loaded.
 */
package app.map.move

import android.net.Uri
import android.util.Log
import com.sms.maps.views.move.MapMoveView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tiles.BitmapUtils

class ComputeBitmapSizeCoroutine internal constructor(
    private val mapView: MapMoveView,
    private val uri: Uri,
) {
    suspend operator fun invoke() {
        // The measured size is cached on the view so the image is only decoded once
        val bitmapSize: Pair<Int, Int>? =
            if (mapView.boundsHeight == null || mapView.boundsWidth == null) {
                val st = mapView.context
                BitmapUtils.getBitmapSize(st, uri)
                    ?.also { (width, height) ->
                        mapView.boundsWidth = width
                        mapView.boundsHeight = height
                    }
            } else {
                // This branch runs only when both bounds are already set, so the non-null
                // assertions hold.
                Pair(mapView.boundsWidth!!, mapView.boundsHeight!!)
            }
        Log.d("TAG", "bitmapSize: $bitmapSize")
        // A null size skips both resizing and loading.
        bitmapSize
            ?.let { (width, height) ->
                // Scale down to fit within 4096x4096 before loading
                BitmapUtils.calculateResizedSize(width, height, 4096, 4096)
            }?.also {
                Log.d("TAG", "resizeBitmap: $it")
                // The load runs on Main, so Glide starts and the view is updated on the UI thread,
                // whatever dispatcher the caller used.
                withContext(Dispatchers.Main) {
                    LoadImageCoroutine(
                        mapView, uri, it
                    )()
                }
            }
    }
}
