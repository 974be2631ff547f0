/*
 * Finds the map tiles that cover a drawn polygon across a range of zoom levels and downloads those
 * not yet on disk on four parallel IO jobs. For each zoom level it walks the tile grid of the
 * markers' bounding box and keeps the tiles that overlap the polygon. The kept list is split into
 * four slices for TileCacheLoader, which share an AtomicInteger counter and the total for
 * progress. The jobs are stored in viewModel.entries and awaited, and a BgItem is then posted on
 * errors; startCaching launches all of this in viewModelScope.
 */
package app.tools

import android.content.Context
import android.graphics.PointF
import android.util.Log
import app.ads2.TileCache
import app.geometry.PolygonUtils
import prefs.PreferenceUtils
import geo.TileCoord
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.sms.maps.models.BgMapItem
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlin.math.max
import kotlin.math.min

suspend fun TileCacheTask(
    viewModel: ListViewModel,
    scope: CoroutineScope,
    context: Context,
    sourceItem: BgMapItem,
    markers: List<LatLng?>
) {
    TileCache.cachedInfo = null

    // Posts a starting IndexedItem(0, 0, null) on errors before any tile is counted.
    viewModel.errors.postValue(IndexedItem(0, 0, null))

    val startZoom = PreferenceUtils.getPreferences(context).getInt("min_cache_zoom", 5)
    val endZoom = PreferenceUtils.getPreferences(context).getInt("max_cache_zoom", 16)

    // The range is the overlap of the preferences and the item's limits, e.g. 5..16 and 8..20 give
    // 8..16; if the start ends up above the end, no tiles are listed.
    val startZoom2 = max(startZoom, sourceItem.minZoomForCache)
    val endZoom2 = min(endZoom, sourceItem.maxZoomForCache)

    // Needs at least one non-null marker, since minOf and maxOf throw on an empty list.
    val startLng = markers.filterNotNull().minOf { it.longitude }
    val endLng = markers.filterNotNull().maxOf { it.longitude }
    val startLat = markers.filterNotNull().minOf { it.latitude }
    val endLat = markers.filterNotNull().maxOf { it.latitude }

    val startLatLng = LatLng(startLat, startLng)
    val endLatLng = LatLng(endLat, endLng)

    val mapBounds = LatLngBounds(startLatLng, endLatLng)

    // Points are stored as x = longitude and y = latitude, the same order as the tile corners
    // tested below.
    val polygonPolygon = markers.filterNotNull().map { PointF(it.longitude.toFloat(), it.latitude.toFloat()) }

    val tileList: MutableList<TileCoord> = ArrayList()

    for (z in startZoom2..endZoom2) {
        val boundLatNE = mapBounds.northeast
        val ne = TileCoord.fromLatLng(boundLatNE.latitude, boundLatNE.longitude, z)
        val boundLatSW = mapBounds.southwest
        val sw = TileCoord.fromLatLng(boundLatSW.latitude, boundLatSW.longitude, z)
        Log.d("TAGR", "tileNE.x = ${ne.x},tileNE.y = ${ne.y}, tileSW.x= ${sw.x}, tileSW.y= ${sw.y}")
        // x runs from the south-west tile to the north-east tile, and y from the north-east tile
        // to the south-west tile, so y is expected to grow southward as in web map tiling.
        for (x in sw.x..ne.x) {
            for (y in ne.y..sw.y) {
                Log.d("TAGR", "x = $x, y = $y, zoom = $z")
                val tileCoord: TileCoord = TileCoord.fromTile(x, y, z)
                val p1 = PointF(tileCoord.topLeft().lng.toFloat(), tileCoord.topLeft().lat.toFloat())
                val p2 = PointF(tileCoord.topLeft().lng.toFloat(), tileCoord.bottomRight().lat.toFloat())
                val p3 = PointF(tileCoord.bottomRight().lng.toFloat(), tileCoord.topLeft().lat.toFloat())
                val p4 = PointF(tileCoord.bottomRight().lng.toFloat(), tileCoord.bottomRight().lat.toFloat())
                // A tile is kept when one of its corners lies in the polygon or a polygon vertex lies in the tile
                if (PolygonUtils.containsPoint(p1, polygonPolygon) ||
                    PolygonUtils.containsPoint(p2, polygonPolygon) ||
                    PolygonUtils.containsPoint(p3, polygonPolygon) ||
                    PolygonUtils.containsPoint(p4, polygonPolygon) ||
                    polygonPolygon.any {PolygonUtils.containsPoint(it,
                    listOf(PointF(tileCoord.bottomRight().lng.toFloat(), tileCoord.bottomRight().lat.toFloat()),
                    PointF(tileCoord.topLeft().lng.toFloat(), tileCoord.bottomRight().lat.toFloat()),
                    PointF(tileCoord.topLeft().lng.toFloat(), tileCoord.topLeft().lat.toFloat()),
                    PointF(tileCoord.bottomRight().lng.toFloat(), tileCoord.topLeft().lat.toFloat())
                )) }){
                    Log.d("TAGR", "inPolygon: x = $x, y = $y, zoom = $z")
                    val tileFile = TileCache.getTileFile(tileCoord.x, tileCoord.y, tileCoord.zoom, context, sourceItem)
                    // Tiles already on disk are skipped, so a second run fetches only what is
                    // missing.
                    if (!tileFile.exists()) {
                        tileList.add(tileCoord)
                    }
                }
                else {
                    Log.d("TAGR", "outPolygon: x = $x, y = $y, zoom = $z")
                }
            }
        }
    }

    Log.d("TAGR", "list size = ${tileList.size}")

    val updTileCount = AtomicInteger()

    val totalSize = tileList.size
    val numThreads = 4
    // For example, 10 tiles give partSize 2 and slices 0–2, 2–4, 4–6 and 6–10; with fewer than 4
    // tiles the first three slices are empty and the last takes all of them.
    val partSize = tileList.size / numThreads

    @Suppress("UNCHECKED_CAST")
    val threads = viewModel.entries as ArrayList<Deferred<Unit>>

    // Only this run's jobs stay in the view model's list.
    threads.clear()

    for (i in 0 until numThreads) {

        val startIndex = i * partSize
        var endIndex = (i + 1) * partSize
        // The last part also takes the remainder of the division
        if (i == numThreads - 1) {
            endIndex = tileList.size
        }

        val thread = scope.async(Dispatchers.IO) {
            // Each loader gets the whole list with its own index range; the trailing () runs the
            // loader object.
            TileCacheLoader(tileList, startIndex, endIndex, updTileCount, viewModel, totalSize, context, sourceItem)()
        }
        threads.add(thread)
    }
    // Suspends until all slices finish; if a job fails, awaitAll throws and BgItem is not posted.
    threads.awaitAll()
    viewModel.errors.postValue(BgItem(sourceItem))
}

/** Starts caching the tiles of the drawn area (at least three points) in the view model's scope. */
fun ListViewModel.startCaching(context: Context, item: BgMapItem?, markers: List<LatLng?>) {
    // item!! throws for a null item; passing the application context keeps the long job from
    // holding a shorter-lived context.
    viewModelScope.launch { TileCacheTask(this@startCaching, this, context.applicationContext, item!!, markers) }
}
