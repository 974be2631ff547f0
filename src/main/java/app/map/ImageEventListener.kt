/*
 * Hides the fragment's loading spinner once the map image is ready or fails to load; on success it
 * also records which Uri is now shown on the map view. The other image callbacks do nothing.
 */
package app.map

import android.net.Uri
import android.view.View
import app.tools.FragmentHolder
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.sms.maps.views.PickPointOnMapView

class ImageEventListener(
    val host: FragmentHolder,
    val mapView: PickPointOnMapView, val imageUri: Uri?
) :
    SubsamplingScaleImageView.OnImageEventListener {

    override fun onReady() {
        host.fragment.binding.spinner.visibility = View.INVISIBLE
        // Stored only on success, so after an image load error the view keeps whichever Uri it had
        // before.
        mapView.loadedUri = imageUri
    }

    override fun onImageLoaded() {
    }

    override fun onPreviewLoadError(e: java.lang.Exception?) {
    }

    override fun onImageLoadError(e: java.lang.Exception?) {
        host.fragment.binding.spinner.visibility = View.INVISIBLE
    }

    override fun onTileLoadError(e: java.lang.Exception?) {
    }

    override fun onPreviewReleased() {
    }


}
