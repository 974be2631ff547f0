/*
 * Starts a Glide load of the uri into a MapImageTarget for the given width and height, then
 * refreshes the view's tile overlay.
 */
package app.map.move

import android.net.Uri
import app.dialog.MapImageTarget
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.sms.maps.views.move.MapMoveView

class LoadImageCoroutine(
    private val mapView: MapMoveView,
    private val uri: Uri,
    private val size: Pair<Int, Int>,
) {
    operator fun invoke() {
        Glide.with(mapView.context)
            .load(uri)
            .into(
                MapImageTarget(
                    mapView, size.first, size.second
                ) as Target<Drawable>
            )
        // This runs as soon as into() returns.
        mapView.updateTileOverlay()
    }
}
