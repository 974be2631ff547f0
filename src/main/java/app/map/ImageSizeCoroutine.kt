/*
 * Works out the pixel size of the map image and then loads that image into the pick-point view on
 * the main thread. The raw size comes from the view's cached width and height if both are set,
 * otherwise from reading the Uri, and a successful read is cached on the view. That size is passed
 * to MapBitmapUtils.fitSize with 10000 by 10000 bounds, and the fitted size drives the view's
 * scale fields and the image source dimensions. If no size can be found, no listener or image is
 * set.
 */
package app.map

import android.net.Uri
import app.ads2.MapBitmapUtils
import app.tools.FragmentHolder
import com.davemorrissey.labs.subscaleview.ImageSource
import com.sms.maps.views.PickPointOnMapView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ImageSizeCoroutine(
    mapView: PickPointOnMapView,
    imageUri: Uri?,
    host: FragmentHolder
) {

    var sizes: Pair<Int, Int>? = null
    // Both cached values must be non-null to skip the read, so a view with only one of them set
    // reads the Uri again.
    if (mapView.imageHeight != null && mapView.imageWidth != null) {
        sizes = Pair(mapView.imageWidth!!, mapView.imageHeight!!)
    } else {
        sizes = MapBitmapUtils.readImageSize(mapView.context, imageUri)
        if (sizes != null) {
            mapView.imageWidth = sizes.first
            mapView.imageHeight = sizes.second
        }
    }
    if (sizes != null) {
        val lost = MapBitmapUtils.fitSize(
            sizes.first, sizes.second,
            10000, 10000
        )
        mapView.fittedWidth = lost.first
        mapView.fittedHeight = lost.second
        // Normalized points are fractions of the fitted size, the image's source coordinates.
        mapView._scaleX = lost.first
        mapView._scaleY = lost.second

        // The largest zoom is ten times the ratio of fitted width to view width; for example, a
        // fitted width of 4000 in an 800-pixel view gives 50.
        mapView.maxScale =
            mapView.fittedWidth!!.toFloat() / mapView.width * 10

        // The listener and the image are attached together on the main thread, so the listener is
        // already in place when loading starts.
        withContext(Dispatchers.Main)
        {
            mapView.setOnImageEventListener(
                ImageEventListener(host, mapView, imageUri)
            )

            val source = ImageSource.uri(imageUri!!).dimensions(mapView.fittedWidth!!, mapView.fittedHeight!!)
            mapView.setImage(source)
        }
    }
}
